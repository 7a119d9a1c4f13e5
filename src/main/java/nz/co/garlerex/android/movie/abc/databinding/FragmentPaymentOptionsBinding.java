/*
 * Exposes the views of the payment-options page and its one bindable variable, a
 * PaymentOptionsListViewModel, together with static factories that inflate the layout or attach to
 * an inflated root. The construction fixes two lists, the loyalty points label and value, the
 * pay-now button and its layout, a separator, the terms checkbox, container and text, and an
 * included badge binding. A subclass implements setViewModel, and getViewModel returns whatever it
 * last stored.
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

/** Binding of layout fragment_payment_options (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentPaymentOptionsBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;
    @NonNull
    public final android.widget.TextView loyaltyPointsLabel;
    @NonNull
    public final android.widget.TextView loyaltyPointsValue;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView partialPaymentsList;
    @NonNull
    public final android.widget.Button payNowButton;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout payNowButtonLayout;
    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final android.view.View separator;
    @NonNull
    public final android.widget.CheckBox termsCheckbox;
    @NonNull
    public final android.widget.LinearLayout termsContainer;
    @NonNull
    public final android.widget.TextView termsText;
    /**
     * The same LayoutBadgeBinding type that the pay-with-points page includes as timerBinding.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding timerBinding;
    /**
     * Bindable, which gives it the BR.viewModel id that property-change notices use.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.PaymentOptionsListViewModel mViewModel;

    /**
     * The eleven view parameters follow the alphabetical order of the field names, so a subclass
     * must pass them in that order.
     */
    protected FragmentPaymentOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView list, android.widget.TextView loyaltyPointsLabel, android.widget.TextView loyaltyPointsValue, androidx.recyclerview.widget.RecyclerView partialPaymentsList, android.widget.Button payNowButton, androidx.constraintlayout.widget.ConstraintLayout payNowButtonLayout, android.view.View separator, android.widget.CheckBox termsCheckbox, android.widget.LinearLayout termsContainer, android.widget.TextView termsText, nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding timerBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.loyaltyPointsLabel = loyaltyPointsLabel;
        this.loyaltyPointsValue = loyaltyPointsValue;
        this.partialPaymentsList = partialPaymentsList;
        this.payNowButton = payNowButton;
        this.payNowButtonLayout = payNowButtonLayout;
        this.separator = separator;
        this.termsCheckbox = termsCheckbox;
        this.termsContainer = termsContainer;
        this.termsText = termsText;
        this.timerBinding = timerBinding;
    }

    /**
     * Implementations decide how the view model reaches the views.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.PaymentOptionsListViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.PaymentOptionsListViewModel getViewModel() {
        // Null until a view model is set.
        return mViewModel;
    }

    @NonNull
    public static FragmentPaymentOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the app-wide default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPaymentOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflate overloads end here with layout fragment_payment_options.
        return ViewDataBinding.<FragmentPaymentOptionsBinding>inflateInternal(inflater, R.layout.fragment_payment_options, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPaymentOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the caller adds the returned root.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentPaymentOptionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentPaymentOptionsBinding bind(@NonNull View view, @Nullable Object component) {
        // Finds the binding for this layout id on an existing root view and casts it to this type.
        return (FragmentPaymentOptionsBinding) bind(component, view, R.layout.fragment_payment_options);
    }
}
