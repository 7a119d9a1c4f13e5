/*
 * Exposes the deal card's views (image, title, details, a progress bar and a selected marker)
 * along with the deal view model the implementation binds them to. After mapping the layout, the
 * subclass passes each view in through the protected constructor, and the base class keeps them as
 * final fields. The static inflate overloads inflate R.layout.list_item_deal, supplying the
 * default DataBindingComponent when none is given. bind attaches to a view that already came from
 * that layout.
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

/** Binding of layout list_item_deal (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemDealBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView dealDetails;
    @NonNull
    public final android.widget.ImageView dealImage;
    /**
     * The implementation sets its visibility from the model's loading flag.
     */
    @NonNull
    public final android.widget.ProgressBar dealProgress;
    /**
     * The implementation sets its visibility from the model's hasSelections flag.
     */
    @NonNull
    public final android.widget.ImageView dealSelected;
    @NonNull
    public final android.widget.TextView dealTitle;
    /**
     * Each of its six observed properties takes one local field slot in the implementation.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.deals.selection.DealListItemViewModel mViewModel;

    /**
     * The implementation passes 6 for _localFieldCount, one for each observable property the card
     * watches.
     */
    protected ListItemDealBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView dealDetails, android.widget.ImageView dealImage, android.widget.ProgressBar dealProgress, android.widget.ImageView dealSelected, android.widget.TextView dealTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dealDetails = dealDetails;
        this.dealImage = dealImage;
        this.dealProgress = dealProgress;
        this.dealSelected = dealSelected;
        this.dealTitle = dealTitle;
    }

    /**
     * The implementation stores the model and schedules a rebind, and that rebind moves the six
     * property listeners to the new model.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.deals.selection.DealListItemViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.deals.selection.DealListItemViewModel getViewModel() {
        // Returns the last model set, or null before any call.
        return mViewModel;
    }

    @NonNull
    public static ListItemDealBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemDealBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here; with attachToRoot true, a non-null root receives the
        // card at once.
        return ViewDataBinding.<ListItemDealBinding>inflateInternal(inflater, R.layout.list_item_deal, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemDealBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent; the card is detached until a container adds it.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemDealBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemDealBinding bind(@NonNull View view, @Nullable Object component) {
        // The mapper chooses the concrete class for this layout id, so the result is cast to the
        // abstract type.
        return (ListItemDealBinding) bind(component, view, R.layout.list_item_deal);
    }
}
