/*
 * Exposes the list_item_payment_credit_card layout as a typed binding covering the card option's
 * header (radio, image, title, detail) and its entry form: a Stripe CardInputView, cardholder and
 * zip inputs, a save checkbox, a scan button and a brand icon. It holds one bindable
 * ICreditCardPaymentOptionViewModel, declared by interface so any implementation can back the row.
 * A subclass receives all twelve views through the protected constructor and implements
 * setViewModel, and the inflate and bind overloads obtain that subclass from ViewDataBinding using
 * this layout's id.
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

/** Binding of layout list_item_payment_credit_card (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemPaymentCreditCardBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView cardBrandIcon;
    /**
     * The card entry view from the Stripe Android library; this class only stores the reference
     * and never reads or writes its contents.
     */
    @NonNull
    public final com.stripe.android.view.CardInputView cardDetails;
    @NonNull
    public final android.widget.LinearLayout cardForm;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText cardholderInput;
    @NonNull
    public final android.widget.TextView paymentOptionDetail;
    @NonNull
    public final android.widget.ImageView paymentOptionImage;
    @NonNull
    public final android.widget.RadioButton paymentOptionRadio;
    @NonNull
    public final android.widget.TextView paymentOptionTitle;
    @NonNull
    public final android.widget.CheckBox saveDetailsCheckbox;
    @NonNull
    public final android.widget.Button scanButton;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText zipInput;
    /**
     * zipLayout is the Material TextInputLayout wrapper, where hint and error text are shown,
     * while zipInput is the field holding the typed text.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout zipLayout;
    /**
     * Typed by interface, so getViewModel returns whichever implementation was last stored, or
     * null before any.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ICreditCardPaymentOptionViewModel mViewModel;

    /**
     * The twelve views arrive in the same alphabetical order as the fields; a subclass passing
     * them by array index must keep that order, or views of the same type, such as cardholderInput
     * and zipInput, are swapped silently.
     */
    protected ListItemPaymentCreditCardBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView cardBrandIcon, com.stripe.android.view.CardInputView cardDetails, android.widget.LinearLayout cardForm, com.google.android.material.textfield.TextInputEditText cardholderInput, android.widget.TextView paymentOptionDetail, android.widget.ImageView paymentOptionImage, android.widget.RadioButton paymentOptionRadio, android.widget.TextView paymentOptionTitle, android.widget.CheckBox saveDetailsCheckbox, android.widget.Button scanButton, com.google.android.material.textfield.TextInputEditText zipInput, com.google.android.material.textfield.TextInputLayout zipLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardBrandIcon = cardBrandIcon;
        this.cardDetails = cardDetails;
        this.cardForm = cardForm;
        this.cardholderInput = cardholderInput;
        this.paymentOptionDetail = paymentOptionDetail;
        this.paymentOptionImage = paymentOptionImage;
        this.paymentOptionRadio = paymentOptionRadio;
        this.paymentOptionTitle = paymentOptionTitle;
        this.saveDetailsCheckbox = saveDetailsCheckbox;
        this.scanButton = scanButton;
        this.zipInput = zipInput;
        this.zipLayout = zipLayout;
    }

    /**
     * Abstract here, so the concrete binding decides how the model reaches the views; assigning
     * mViewModel directly bypasses that and refreshes nothing.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ICreditCardPaymentOptionViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ICreditCardPaymentOptionViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ListItemPaymentCreditCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemPaymentCreditCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemPaymentCreditCardBinding>inflateInternal(inflater, R.layout.list_item_payment_credit_card, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the root's XML layout params are dropped; for a row inside a
     * list, the overload that takes a parent keeps them.
     */
    @NonNull
    public static ListItemPaymentCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from list_item_payment_credit_card, using the default
     * component.
     */
    public static ListItemPaymentCreditCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemPaymentCreditCardBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemPaymentCreditCardBinding) bind(component, view, R.layout.list_item_payment_credit_card);
    }
}
