/*
 * Declares the views and the view model that a gift card payment row exposes, plus the static ways
 * to get a binding. inflate builds the layout and its binding through
 * ViewDataBinding.inflateInternal, while bind attaches to a view that is already inflated.
 * Subclasses receive every view through the constructor and implement setViewModel. This class
 * only keeps mViewModel so that getViewModel can return it.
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

/** Binding of layout list_item_payment_gift_card (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemPaymentGiftCardBinding extends ViewDataBinding {
    /**
     * The view fields are final and set only by the constructor, so a subclass must supply them
     * all, in the parameter order below, when it is created.
     */
    @NonNull
    public final android.widget.LinearLayout giftCardForm;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText giftCardNumber;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText giftCardPin;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout giftCardPinLayout;
    @NonNull
    public final android.widget.Button giftCardScanButton;
    @NonNull
    public final android.widget.TextView paymentOptionDetail;
    @NonNull
    public final android.widget.ImageView paymentOptionImage;
    @NonNull
    public final android.widget.RadioButton paymentOptionRadio;
    @NonNull
    public final android.widget.TextView paymentOptionTitle;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IGiftCardPaymentOptionViewModel mViewModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observable slots to reserve for
     * updateRegistration; ListItemPaymentGiftCardBindingImpl passes 6, one per observed field.
     */
    protected ListItemPaymentGiftCardBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout giftCardForm, com.google.android.material.textfield.TextInputEditText giftCardNumber, com.google.android.material.textfield.TextInputEditText giftCardPin, com.google.android.material.textfield.TextInputLayout giftCardPinLayout, android.widget.Button giftCardScanButton, android.widget.TextView paymentOptionDetail, android.widget.ImageView paymentOptionImage, android.widget.RadioButton paymentOptionRadio, android.widget.TextView paymentOptionTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.giftCardForm = giftCardForm;
        this.giftCardNumber = giftCardNumber;
        this.giftCardPin = giftCardPin;
        this.giftCardPinLayout = giftCardPinLayout;
        this.giftCardScanButton = giftCardScanButton;
        this.paymentOptionDetail = paymentOptionDetail;
        this.paymentOptionImage = paymentOptionImage;
        this.paymentOptionRadio = paymentOptionRadio;
        this.paymentOptionTitle = paymentOptionTitle;
    }

    /**
     * ListItemPaymentGiftCardBindingImpl stores the model and schedules a rebind, so the views
     * change on the next binding pass, not during this call.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IGiftCardPaymentOptionViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IGiftCardPaymentOptionViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default DataBindingComponent. With attachToRoot true, the inflated row is added to
     * root.
     */
    @NonNull
    public static ListItemPaymentGiftCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemPaymentGiftCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here; the layout id is what tells the library which binding
        // to construct.
        return ViewDataBinding.<ListItemPaymentGiftCardBinding>inflateInternal(inflater, R.layout.list_item_payment_gift_card, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemPaymentGiftCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the row comes back unattached and parent-dependent layout
        // parameters are not applied.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemPaymentGiftCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemPaymentGiftCardBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from list_item_payment_gift_card.
        return (ListItemPaymentGiftCardBinding) bind(component, view, R.layout.list_item_payment_gift_card);
    }
}
