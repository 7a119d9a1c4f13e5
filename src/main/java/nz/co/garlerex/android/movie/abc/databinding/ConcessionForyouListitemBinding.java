/*
 * Declares the typed handle for layout concession_foryou_listitem. It holds an image, name,
 * details and quantity texts, and a stepper row with minus and plus buttons. It also holds a
 * separate round plus button, an unavailable message and one ForYouConcessionItemViewModel
 * variable. The inflate overloads build a tree from the layout, and the bind overloads wrap a tree
 * already inflated. Each overload without a component uses DataBindingUtil's default. The subclass
 * shown next implements setViewModel, keeps the model in mViewModel for getViewModel, and drives
 * every view from the model's observable properties.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.garlerex.android.movie.abc.R;

/** Binding of layout concession_foryou_listitem (what the data binding compiler would generate): its views and variables. */
public abstract class ConcessionForyouListitemBinding extends ViewDataBinding {
    /**
     * All nine view fields are final and are set once from views the subclass has already found
     * and cast.
     */
    @NonNull
    public final android.widget.ImageView ForYouItem;
    @NonNull
    public final android.widget.Button ForYouMinus;
    @NonNull
    public final android.widget.Button ForYouPlus;
    @NonNull
    public final android.widget.Button ForYouRoundPlus;
    @NonNull
    public final android.widget.TextView forYouDetails;
    @NonNull
    public final android.widget.TextView forYouName;
    @NonNull
    public final android.widget.TextView forYouQuantity;
    /**
     * This row holds ForYouMinus, forYouQuantity and ForYouPlus, and the subclass shows or hides
     * it as a whole.
     */
    @NonNull
    public final android.widget.LinearLayout forYouStepper;
    @NonNull
    public final android.widget.TextView forYouUnavailable;
    /**
     * This stays null until setViewModel runs, and getViewModel returns whatever was last stored.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.foryouconcessions.ForYouConcessionItemViewModel mViewModel;

    /**
     * The parameters arrive in this order from the subclass, which casts them from slots in a
     * different order, so both lists must be changed together.
     */
    protected ConcessionForyouListitemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ForYouItem, android.widget.Button ForYouMinus, android.widget.Button ForYouPlus, android.widget.Button ForYouRoundPlus, android.widget.TextView forYouDetails, android.widget.TextView forYouName, android.widget.TextView forYouQuantity, android.widget.LinearLayout forYouStepper, android.widget.TextView forYouUnavailable) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ForYouItem = ForYouItem;
        this.ForYouMinus = ForYouMinus;
        this.ForYouPlus = ForYouPlus;
        this.ForYouRoundPlus = ForYouRoundPlus;
        this.forYouDetails = forYouDetails;
        this.forYouName = forYouName;
        this.forYouQuantity = forYouQuantity;
        this.forYouStepper = forYouStepper;
        this.forYouUnavailable = forYouUnavailable;
    }

    /**
     * The implementation stores the model, ORs its dirty bit and schedules a rebind, so the card
     * changes on the next pass.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.foryouconcessions.ForYouConcessionItemViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.foryouconcessions.ForYouConcessionItemViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ConcessionForyouListitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ConcessionForyouListitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout by id, attaches it to root only when attachToRoot is true, and
        // returns the binding for the new tree.
        return ViewDataBinding.<ConcessionForyouListitemBinding>inflateInternal(inflater, R.layout.concession_foryou_listitem, root, attachToRoot, component);
    }

    @NonNull
    public static ConcessionForyouListitemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and attachToRoot false, so the caller must place the returned root view.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionForyouListitemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionForyouListitemBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an existing view tree instead of inflating; the view must come from
        // concession_foryou_listitem for the cast to hold.
        return (ConcessionForyouListitemBinding) bind(component, view, R.layout.concession_foryou_listitem);
    }
}
