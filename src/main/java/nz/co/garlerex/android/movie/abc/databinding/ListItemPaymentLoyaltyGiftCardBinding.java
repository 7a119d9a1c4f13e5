/*
 * Exposes the four views of a loyalty gift card payment row and its
 * ILoyaltyGiftCardPaymentOptionViewModel. inflate creates the row and its binding from
 * list_item_payment_loyalty_gift_card, while bind wraps an existing view. The concrete subclass
 * supplies the views through the constructor and implements setViewModel; mViewModel is stored
 * here for getViewModel.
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

/** Binding of layout list_item_payment_loyalty_gift_card (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemPaymentLoyaltyGiftCardBinding extends ViewDataBinding {
    /**
     * Final view references, assigned once in the constructor, so they stay valid for the
     * binding's whole life.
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
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ILoyaltyGiftCardPaymentOptionViewModel mViewModel;

    /**
     * ListItemPaymentLoyaltyGiftCardBindingImpl passes 4 as _localFieldCount, matching its four
     * updateRegistration slots.
     */
    protected ListItemPaymentLoyaltyGiftCardBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView paymentOptionDetail, android.widget.ImageView paymentOptionImage, android.widget.RadioButton paymentOptionRadio, android.widget.TextView paymentOptionTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.paymentOptionDetail = paymentOptionDetail;
        this.paymentOptionImage = paymentOptionImage;
        this.paymentOptionRadio = paymentOptionRadio;
        this.paymentOptionTitle = paymentOptionTitle;
    }

    /**
     * The implementation stores the model and requests a rebind; views catch up on the next
     * binding pass.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ILoyaltyGiftCardPaymentOptionViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ILoyaltyGiftCardPaymentOptionViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ListItemPaymentLoyaltyGiftCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent; root may be null when attachToRoot is
        // false.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemPaymentLoyaltyGiftCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflate overloads converge here, and the layout id decides which binding class is
        // built.
        return ViewDataBinding.<ListItemPaymentLoyaltyGiftCardBinding>inflateInternal(inflater, R.layout.list_item_payment_loyalty_gift_card, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemPaymentLoyaltyGiftCardBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the row is returned detached.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemPaymentLoyaltyGiftCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemPaymentLoyaltyGiftCardBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view came from list_item_payment_loyalty_gift_card.
        return (ListItemPaymentLoyaltyGiftCardBinding) bind(component, view, R.layout.list_item_payment_loyalty_gift_card);
    }
}
