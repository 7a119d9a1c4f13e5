/*
 * Declares the heading text view and the bindable section model for the section row layout, plus
 * the inflate and bind factories. Each inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.ordersummary_row_section. Each bind casts what the base bind returns for an
 * already inflated view. Both fall back to DataBindingUtil's default component. setModel is
 * abstract, so storing the model, flagging it and rebinding happen in a subclass.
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

/** Binding of layout ordersummary_row_section (what the data binding compiler would generate): its views and variables. */
public abstract class OrdersummaryRowSectionBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView ordersummarySectionTitle;
    /**
     * The heading text comes from this model's title; the field is null until setModel runs, and
     * getModel returns it as stored.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelSection mModel;

    /**
     * _localFieldCount tells the base class how many observables this binding may watch.
     */
    protected OrdersummaryRowSectionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView ordersummarySectionTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ordersummarySectionTitle = ordersummarySectionTitle;
    }

    public abstract void setModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelSection model);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelSection getModel() {
        return mModel;
    }

    @NonNull
    public static OrdersummaryRowSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OrdersummaryRowSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout params even when attachToRoot is false.
        return ViewDataBinding.<OrdersummaryRowSectionBinding>inflateInternal(inflater, R.layout.ordersummary_row_section, root, attachToRoot, component);
    }

    @NonNull
    public static OrdersummaryRowSectionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied at inflation.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static OrdersummaryRowSectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OrdersummaryRowSectionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from this layout.
        return (OrdersummaryRowSectionBinding) bind(component, view, R.layout.ordersummary_row_section);
    }
}
