/*
 * Declares the views and the model variable of the order summary's totals row, together with the
 * static ways to create its binding. inflate builds the view tree from ordersummary_row_totals,
 * and bind attaches to a view already inflated from it. Both go through ViewDataBinding, which
 * returns the concrete implementation, and both fall back to the default binding component when
 * none is given. The subclass's setModel stores the model in mModel, and getModel reads it back.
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

/** Binding of layout ordersummary_row_totals (what the data binding compiler would generate): its views and variables. */
public abstract class OrdersummaryRowTotalsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView ordersummaryOtherMessage;
    @NonNull
    public final android.widget.TextView ordersummaryOtherTitle;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelOther mModel;

    /**
     * Takes the child views already located by the subclass. _localFieldCount is the number of
     * observable values the binding may register for.
     */
    protected OrdersummaryRowTotalsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView ordersummaryOtherMessage, android.widget.TextView ordersummaryOtherTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ordersummaryOtherMessage = ordersummaryOtherMessage;
        this.ordersummaryOtherTitle = ordersummaryOtherTitle;
    }

    public abstract void setModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelOther model);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelOther getModel() {
        return mModel;
    }

    @NonNull
    public static OrdersummaryRowTotalsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component and delegates to the four-argument overload, which does the
        // work.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OrdersummaryRowTotalsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<OrdersummaryRowTotalsBinding>inflateInternal(inflater, R.layout.ordersummary_row_totals, root, attachToRoot, component);
    }

    @NonNull
    public static OrdersummaryRowTotalsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view unattached, so no parent layout params are
        // applied to the root view.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static OrdersummaryRowTotalsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OrdersummaryRowTotalsBinding bind(@NonNull View view, @Nullable Object component) {
        // Hands back the binding for a view inflated from ordersummary_row_totals, cast to this
        // type.
        return (OrdersummaryRowTotalsBinding) bind(component, view, R.layout.ordersummary_row_totals);
    }
}
