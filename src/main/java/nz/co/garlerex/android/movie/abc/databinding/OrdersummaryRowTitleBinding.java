/*
 * Declares the header row's views (a title, cinema, film title, seats and a close button), its two
 * bindable variables (the header model and the controller) and the static factories. Inflate
 * overloads end in ViewDataBinding.inflateInternal with R.layout.ordersummary_row_title. Bind
 * overloads cast what the base bind returns for an already inflated view. Both use
 * DataBindingUtil's default component when none is passed. The setters are abstract, so a subclass
 * stores the value, flags it and schedules a rebind, and the getters return whatever was stored
 * last.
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

/** Binding of layout ordersummary_row_title (what the data binding compiler would generate): its views and variables. */
public abstract class OrdersummaryRowTitleBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView ordersummaryCinema;
    @NonNull
    public final android.widget.ImageButton ordersummaryClose;
    @NonNull
    public final android.widget.TextView ordersummaryFilmTitle;
    @NonNull
    public final android.widget.TextView ordersummarySeats;
    @NonNull
    public final android.widget.TextView ordersummaryTitle;
    /**
     * Null until setModel runs; getModel returns it unchanged.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelHeader mModel;
    /**
     * Null until setController runs; getController returns it unchanged.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController mController;

    /**
     * The five views come in the same order as the fields, which is alphabetical by name; a
     * subclass must pass them in that order from its mapBindings array. _localFieldCount is how
     * many observables it may watch.
     */
    protected OrdersummaryRowTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView ordersummaryCinema, android.widget.ImageButton ordersummaryClose, android.widget.TextView ordersummaryFilmTitle, android.widget.TextView ordersummarySeats, android.widget.TextView ordersummaryTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ordersummaryCinema = ordersummaryCinema;
        this.ordersummaryClose = ordersummaryClose;
        this.ordersummaryFilmTitle = ordersummaryFilmTitle;
        this.ordersummarySeats = ordersummarySeats;
        this.ordersummaryTitle = ordersummaryTitle;
    }

    public abstract void setModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelHeader model);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelHeader getModel() {
        return mModel;
    }

    public abstract void setController(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController controller);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController getController() {
        return mController;
    }

    @NonNull
    public static OrdersummaryRowTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Without a component argument, DataBindingUtil's default component is used.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OrdersummaryRowTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout params even when attachToRoot is false.
        return ViewDataBinding.<OrdersummaryRowTitleBinding>inflateInternal(inflater, R.layout.ordersummary_row_title, root, attachToRoot, component);
    }

    @NonNull
    public static OrdersummaryRowTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied at inflation.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static OrdersummaryRowTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OrdersummaryRowTitleBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from this layout.
        return (OrdersummaryRowTitleBinding) bind(component, view, R.layout.ordersummary_row_title);
    }
}
