/*
 * Holds typed references to the customer-detail row's views, the name, email and phone TextViews
 * and the edit Button, together with the bindable customer view model that the implementation
 * renders. The subclass pulls each view from the mapped view array and passes it in through the
 * protected constructor, along with the count of observed objects for ViewDataBinding. Callers
 * create instances through the inflate overloads, which inflate R.layout.list_item_customer_detail
 * with the default DataBindingComponent unless one is given. bind does the same for a view already
 * inflated from that layout.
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

/** Binding of layout list_item_customer_detail (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemCustomerDetailBinding extends ViewDataBinding {
    /**
     * The edit button; the implementation takes both its label and its click action from the view
     * model.
     */
    @NonNull
    public final android.widget.Button customerDetailEdit;
    @NonNull
    public final android.widget.TextView customerDetailEmail;
    @NonNull
    public final android.widget.TextView customerDetailName;
    @NonNull
    public final android.widget.TextView customerDetailPhone;
    /**
     * Read both by executeBindings and by the click callback; when it is null, the texts are
     * cleared and a tap does nothing.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel mViewModel;

    /**
     * _localFieldCount is the number of objects the subclass observes; the implementation passes
     * 1, for the view model itself.
     */
    protected ListItemCustomerDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button customerDetailEdit, android.widget.TextView customerDetailEmail, android.widget.TextView customerDetailName, android.widget.TextView customerDetailPhone) {
        super(_bindingComponent, _root, _localFieldCount);
        this.customerDetailEdit = customerDetailEdit;
        this.customerDetailEmail = customerDetailEmail;
        this.customerDetailName = customerDetailName;
        this.customerDetailPhone = customerDetailPhone;
    }

    /**
     * Replacing the model also moves the change listener from the old model to the new one at the
     * next rebind.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel getViewModel() {
        // Returns the last model set, or null before any call.
        return mViewModel;
    }

    @NonNull
    public static ListItemCustomerDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemCustomerDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemCustomerDetailBinding>inflateInternal(inflater, R.layout.list_item_customer_detail, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemCustomerDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent; the caller attaches the row later.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemCustomerDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemCustomerDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The mapper chooses the concrete subclass for this layout id, so the result is cast to
        // the abstract type.
        return (ListItemCustomerDetailBinding) bind(component, view, R.layout.list_item_customer_detail);
    }
}
