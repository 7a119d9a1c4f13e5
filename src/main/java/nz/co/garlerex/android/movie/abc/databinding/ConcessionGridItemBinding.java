/*
 * Declares the typed handle for layout concession_grid_item. It holds the card, help icon, item
 * image, badge, loyalty points, name and price texts, an unavailable label with its own
 * ConstraintLayout overlay, and a plain overlay View. It also holds one ConcessionItemViewData
 * variable. The inflate overloads build a new tree from the layout, and the bind overloads wrap a
 * tree already inflated from it. The overloads without a component use DataBindingUtil's default.
 * A concrete subclass must implement setViewData; getViewData returns mViewData, which stays null
 * until that subclass stores a value.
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

/** Binding of layout concession_grid_item (what the data binding compiler would generate): its views and variables. */
public abstract class ConcessionGridItemBinding extends ViewDataBinding {
    /**
     * All ten view fields are final and are set once in the constructor from views the subclass
     * has already found and cast.
     */
    @NonNull
    public final androidx.cardview.widget.CardView cardViewConcession;
    @NonNull
    public final android.widget.ImageView helpIcon;
    @NonNull
    public final android.widget.ImageView imageViewConcession;
    @NonNull
    public final android.widget.TextView textViewBadge;
    @NonNull
    public final android.widget.TextView textViewConcessionLoyaltyPoints;
    @NonNull
    public final android.widget.TextView textViewConcessionName;
    @NonNull
    public final android.widget.TextView textViewConcessionPrice;
    @NonNull
    public final android.widget.TextView unavailableLabel;
    /**
     * This overlay is a ConstraintLayout, separate from unavailableOverlay, which is typed as a
     * plain View.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout unavailableLabelOverlay;
    /**
     * Typed as View, so only View members are reachable without a cast.
     */
    @NonNull
    public final android.view.View unavailableOverlay;
    /**
     * Protected so the subclass can write it; other callers read it through getViewData and change
     * it only through setViewData.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemViewData mViewData;

    /**
     * _localFieldCount tells ViewDataBinding how many observable registrations the subclass will
     * track; the ten views are assigned in parameter order.
     */
    protected ConcessionGridItemBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.cardview.widget.CardView cardViewConcession, android.widget.ImageView helpIcon, android.widget.ImageView imageViewConcession, android.widget.TextView textViewBadge, android.widget.TextView textViewConcessionLoyaltyPoints, android.widget.TextView textViewConcessionName, android.widget.TextView textViewConcessionPrice, android.widget.TextView unavailableLabel, androidx.constraintlayout.widget.ConstraintLayout unavailableLabelOverlay, android.view.View unavailableOverlay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardViewConcession = cardViewConcession;
        this.helpIcon = helpIcon;
        this.imageViewConcession = imageViewConcession;
        this.textViewBadge = textViewBadge;
        this.textViewConcessionLoyaltyPoints = textViewConcessionLoyaltyPoints;
        this.textViewConcessionName = textViewConcessionName;
        this.textViewConcessionPrice = textViewConcessionPrice;
        this.unavailableLabel = unavailableLabel;
        this.unavailableLabelOverlay = unavailableLabelOverlay;
        this.unavailableOverlay = unavailableOverlay;
    }

    /**
     * The subclass decides how the new value reaches the views; this class only declares the
     * contract.
     */
    public abstract void setViewData(@Nullable nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemViewData viewData);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemViewData getViewData() {
        return mViewData;
    }

    @NonNull
    public static ConcessionGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ConcessionGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout by id, attaches it to root only when attachToRoot is true, and
        // returns the binding for the new tree.
        return ViewDataBinding.<ConcessionGridItemBinding>inflateInternal(inflater, R.layout.concession_grid_item, root, attachToRoot, component);
    }

    @NonNull
    public static ConcessionGridItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and attachToRoot false, so the caller must add the returned root view to
        // a container.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionGridItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionGridItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an existing view tree instead of inflating; the view must come from
        // concession_grid_item for the cast to hold.
        return (ConcessionGridItemBinding) bind(component, view, R.layout.concession_grid_item);
    }
}
