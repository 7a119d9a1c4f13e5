/*
 * Exposes the customer detail form's views and its view model variable, together with the static
 * calls that inflate the layout or attach it to an existing view. Overloads without a component
 * argument pass DataBindingUtil's default component. Every inflate path reaches inflateInternal
 * with R.layout.fragment_customer_detail, and bind reaches the base bind with the same id. A
 * subclass passes the looked-up views through the protected constructor and implements
 * setViewModel.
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

/** Binding of layout fragment_customer_detail (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentCustomerDetailBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button continueButton;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText email;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText firstName;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText lastName;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText phone;
    /**
     * This is the binding of the included badge layout rather than a view, so its views are
     * reached through it.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding timerBinding;
    /**
     * Null until setViewModel is called, and getViewModel returns whatever was set last.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel mViewModel;

    /**
     * Each view argument is stored as given. _localFieldCount tells the base class how many
     * observables the subclass may watch.
     */
    protected FragmentCustomerDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button continueButton, com.google.android.material.textfield.TextInputEditText email, com.google.android.material.textfield.TextInputEditText firstName, com.google.android.material.textfield.TextInputEditText lastName, com.google.android.material.textfield.TextInputEditText phone, nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding timerBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.continueButton = continueButton;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.timerBinding = timerBinding;
    }

    /**
     * The field is protected, so callers hand in the model only through this method.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentCustomerDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCustomerDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentCustomerDetailBinding>inflateInternal(inflater, R.layout.fragment_customer_detail, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentCustomerDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent, so the root's layout attributes have no container to apply to until
        // the caller adds it.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCustomerDetailBinding bind(@NonNull View view) {
        // The view must be the root of an inflated fragment_customer_detail layout, because the
        // result is cast to this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCustomerDetailBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentCustomerDetailBinding) bind(component, view, R.layout.fragment_customer_detail);
    }
}
