/*
 * Declares the ticket row's three text views and its bindable ticket model, plus the inflate and
 * bind factories. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.ordersummary_row_tickets. Each bind casts what the base bind returns for an already
 * inflated view. Both use DataBindingUtil's default component when none is passed. setModel is
 * abstract, so a subclass stores the model, flags it and schedules a rebind, and getModel returns
 * the last one stored.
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

/** Binding of layout ordersummary_row_tickets (what the data binding compiler would generate): its views and variables. */
public abstract class OrdersummaryRowTicketsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView ordersummaryTicket;
    @NonNull
    public final android.widget.TextView ordersummaryTicketCost;
    @NonNull
    public final android.widget.TextView ordersummaryTicketSecondaryPrice;
    /**
     * Supplies the ticket name, cost, secondary price, its visibility and the deal flag; the field
     * is null until setModel runs.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelTicket mModel;

    /**
     * The three views come in the same order as the fields, which a subclass must follow from its
     * mapBindings array. _localFieldCount is how many observables it may watch.
     */
    protected OrdersummaryRowTicketsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView ordersummaryTicket, android.widget.TextView ordersummaryTicketCost, android.widget.TextView ordersummaryTicketSecondaryPrice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ordersummaryTicket = ordersummaryTicket;
        this.ordersummaryTicketCost = ordersummaryTicketCost;
        this.ordersummaryTicketSecondaryPrice = ordersummaryTicketSecondaryPrice;
    }

    public abstract void setModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelTicket model);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelTicket getModel() {
        return mModel;
    }

    @NonNull
    public static OrdersummaryRowTicketsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OrdersummaryRowTicketsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout params even when attachToRoot is false.
        return ViewDataBinding.<OrdersummaryRowTicketsBinding>inflateInternal(inflater, R.layout.ordersummary_row_tickets, root, attachToRoot, component);
    }

    @NonNull
    public static OrdersummaryRowTicketsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied at inflation.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static OrdersummaryRowTicketsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OrdersummaryRowTicketsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from this layout.
        return (OrdersummaryRowTicketsBinding) bind(component, view, R.layout.ordersummary_row_tickets);
    }
}
