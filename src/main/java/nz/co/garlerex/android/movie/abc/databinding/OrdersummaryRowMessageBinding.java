/*
 * Declares the single message text view and the bindable controller for the message row layout,
 * plus the inflate and bind factories. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.ordersummary_row_message. Each bind casts what the
 * base bind returns for an already inflated view. Both use DataBindingUtil's default component
 * when none is given. setController is abstract, so storing, flagging and rebinding happen in a
 * subclass.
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

/** Binding of layout ordersummary_row_message (what the data binding compiler would generate): its views and variables. */
public abstract class OrdersummaryRowMessageBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView ordersummaryMessage;
    /**
     * The row's text comes from this controller's deliveryMessage, not from a row model; the field
     * is null until setController runs.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController mController;

    /**
     * _localFieldCount tells the base class how many observables this binding may watch.
     */
    protected OrdersummaryRowMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView ordersummaryMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ordersummaryMessage = ordersummaryMessage;
    }

    public abstract void setController(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController controller);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController getController() {
        return mController;
    }

    @NonNull
    public static OrdersummaryRowMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OrdersummaryRowMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout params even when attachToRoot is false.
        return ViewDataBinding.<OrdersummaryRowMessageBinding>inflateInternal(inflater, R.layout.ordersummary_row_message, root, attachToRoot, component);
    }

    @NonNull
    public static OrdersummaryRowMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied at inflation.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static OrdersummaryRowMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OrdersummaryRowMessageBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from this layout.
        return (OrdersummaryRowMessageBinding) bind(component, view, R.layout.ordersummary_row_message);
    }
}
