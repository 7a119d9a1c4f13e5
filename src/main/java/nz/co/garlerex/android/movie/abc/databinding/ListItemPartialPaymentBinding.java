/*
 * Exposes the list_item_partial_payment layout as a typed binding with title and amount TextViews,
 * a remove Button and a bindable TotalPartialPaymentViewModel. The subclass stores the views
 * passed to the protected constructor and implements setViewModel, which records the model and
 * schedules the views to refresh. The inflate overloads create a new row and the bind overloads
 * wrap an existing view, each passing this layout's id to ViewDataBinding.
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

/** Binding of layout list_item_partial_payment (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemPartialPaymentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView partialPaymentAmount;
    /**
     * The subclass attaches a click listener that forwards to the view model's remove; setting
     * another OnClickListener from outside replaces it until the next full rebind attaches it
     * again.
     */
    @NonNull
    public final android.widget.Button partialPaymentRemove;
    @NonNull
    public final android.widget.TextView partialPaymentTitle;
    /**
     * The click callback reads this at tap time, and it must be changed through setViewModel for
     * the title and amount to follow.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.total.TotalPartialPaymentViewModel mViewModel;

    /**
     * Views must be passed in field order; _localFieldCount tells the base class how many
     * observed-field slots to keep.
     */
    protected ListItemPartialPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView partialPaymentAmount, android.widget.Button partialPaymentRemove, android.widget.TextView partialPaymentTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.partialPaymentAmount = partialPaymentAmount;
        this.partialPaymentRemove = partialPaymentRemove;
        this.partialPaymentTitle = partialPaymentTitle;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.total.TotalPartialPaymentViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.total.TotalPartialPaymentViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ListItemPartialPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * attachToRoot follows LayoutInflater: true adds the row to root, while false only uses root
     * to build layout params.
     */
    @NonNull
    public static ListItemPartialPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemPartialPaymentBinding>inflateInternal(inflater, R.layout.list_item_partial_payment, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemPartialPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemPartialPaymentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemPartialPaymentBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemPartialPaymentBinding) bind(component, view, R.layout.list_item_partial_payment);
    }
}
