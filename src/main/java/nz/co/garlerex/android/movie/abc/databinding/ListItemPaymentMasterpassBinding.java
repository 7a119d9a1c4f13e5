/*
 * Declares the four views of one payment-option row and the nullable
 * IMasterpassPaymentOptionViewModel behind it, while ListItemPaymentMasterpassBindingImpl supplies
 * setViewModel and does the binding work. The static inflate methods build a new row from
 * list_item_payment_masterpass, and the bind methods wrap a view that was already inflated from
 * that layout. Every overload without a component argument passes DataBindingUtil's default
 * component, so all paths end in inflateInternal or the base bind. Callers create the binding
 * first and set the view model afterwards, and getViewModel returns null until then.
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

/** Binding of layout list_item_payment_masterpass (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemPaymentMasterpassBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor. The subclass passes the view from slot 4 of its mapped
     * view array here, and slots 2, 1 and 3 for the image, radio and title.
     */
    @NonNull
    public final android.widget.TextView paymentOptionDetail;
    @NonNull
    public final android.widget.ImageView paymentOptionImage;
    @NonNull
    public final android.widget.RadioButton paymentOptionRadio;
    @NonNull
    public final android.widget.TextView paymentOptionTitle;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IMasterpassPaymentOptionViewModel mViewModel;

    /**
     * _localFieldCount sizes the base class's table of observed fields. The subclass passes 4, one
     * for each field it registers in slots 0 to 3.
     */
    protected ListItemPaymentMasterpassBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView paymentOptionDetail, android.widget.ImageView paymentOptionImage, android.widget.RadioButton paymentOptionRadio, android.widget.TextView paymentOptionTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.paymentOptionDetail = paymentOptionDetail;
        this.paymentOptionImage = paymentOptionImage;
        this.paymentOptionRadio = paymentOptionRadio;
        this.paymentOptionTitle = paymentOptionTitle;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IMasterpassPaymentOptionViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IMasterpassPaymentOptionViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ListItemPaymentMasterpassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemPaymentMasterpassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates under root, attaching only when attachToRoot is true, and returns the binding
        // object created for the new view.
        return ViewDataBinding.<ListItemPaymentMasterpassBinding>inflateInternal(inflater, R.layout.list_item_payment_masterpass, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemPaymentMasterpassBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemPaymentMasterpassBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemPaymentMasterpassBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemPaymentMasterpassBinding) bind(component, view, R.layout.list_item_payment_masterpass);
    }
}
