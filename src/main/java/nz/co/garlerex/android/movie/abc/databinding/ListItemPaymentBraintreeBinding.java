/*
 * Exposes the list_item_payment_braintree layout as a typed binding with title and detail
 * TextViews, an image, a RadioButton and a bindable BraintreePaymentOptionViewModel. The subclass
 * stores the views handed to the protected constructor and implements setViewModel to record the
 * model and schedule a refresh, while getViewModel returns the model last stored. New rows come
 * from the inflate overloads and existing views are wrapped by the bind overloads, each passing
 * this layout's id to ViewDataBinding.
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

/** Binding of layout list_item_payment_braintree (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemPaymentBraintreeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView paymentOptionDetail;
    @NonNull
    public final android.widget.ImageView paymentOptionImage;
    /**
     * The subclass drives its checked and enabled states from the view model, so a value set here
     * directly lasts only until the next rebind.
     */
    @NonNull
    public final android.widget.RadioButton paymentOptionRadio;
    @NonNull
    public final android.widget.TextView paymentOptionTitle;
    /**
     * The subclass observes several fields of this model, so replacing the model through
     * setViewModel also moves those registrations on the next pass.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.BraintreePaymentOptionViewModel mViewModel;

    /**
     * _localFieldCount reserves the slots for observed fields that updateRegistration fills; the
     * view parameters must arrive in field order.
     */
    protected ListItemPaymentBraintreeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView paymentOptionDetail, android.widget.ImageView paymentOptionImage, android.widget.RadioButton paymentOptionRadio, android.widget.TextView paymentOptionTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.paymentOptionDetail = paymentOptionDetail;
        this.paymentOptionImage = paymentOptionImage;
        this.paymentOptionRadio = paymentOptionRadio;
        this.paymentOptionTitle = paymentOptionTitle;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.BraintreePaymentOptionViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.BraintreePaymentOptionViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ListItemPaymentBraintreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemPaymentBraintreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemPaymentBraintreeBinding>inflateInternal(inflater, R.layout.list_item_payment_braintree, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemPaymentBraintreeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from list_item_payment_braintree, using the default component.
     */
    public static ListItemPaymentBraintreeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemPaymentBraintreeBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemPaymentBraintreeBinding) bind(component, view, R.layout.list_item_payment_braintree);
    }
}
