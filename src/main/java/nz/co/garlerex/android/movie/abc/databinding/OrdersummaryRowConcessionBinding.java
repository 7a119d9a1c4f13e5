/*
 * Declares the typed view fields for the concession row layout and two bindable variables, a
 * concession row model and the order-summary controller, plus the static ways to get a binding.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.ordersummary_row_concession. Both bind overloads go through the base bind for a view
 * already inflated from that layout. When no component is passed, DataBindingUtil's default one is
 * used. The setters are abstract, so storing a value, marking it dirty and scheduling a rebind are
 * left to a subclass, and the getters return whatever was last stored.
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

/** Binding of layout ordersummary_row_concession (what the data binding compiler would generate): its views and variables. */
public abstract class OrdersummaryRowConcessionBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView ordersummaryConcessionDetails;
    @NonNull
    public final android.widget.ImageView ordersummaryConcessionIcon;
    @NonNull
    public final android.widget.ImageView ordersummaryConcessionIconDeal;
    @NonNull
    public final android.widget.TextView ordersummaryConcessionPrice;
    @NonNull
    public final android.widget.TextView ordersummaryConcessionSecondaryPrice;
    @NonNull
    public final android.widget.TextView ordersummaryConcessionTitle;
    /**
     * Stays null until a subclass's setModel stores one; getModel returns it as is.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelConcession mModel;
    /**
     * The row's click handler reads this at tap time, so it may be set before or after the model.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController mController;

    /**
     * Takes the views in a fixed order, which a subclass must match from its mapBindings array.
     * _localFieldCount is how many observables the binding can watch.
     */
    protected OrdersummaryRowConcessionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView ordersummaryConcessionDetails, android.widget.ImageView ordersummaryConcessionIcon, android.widget.ImageView ordersummaryConcessionIconDeal, android.widget.TextView ordersummaryConcessionPrice, android.widget.TextView ordersummaryConcessionSecondaryPrice, android.widget.TextView ordersummaryConcessionTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ordersummaryConcessionDetails = ordersummaryConcessionDetails;
        this.ordersummaryConcessionIcon = ordersummaryConcessionIcon;
        this.ordersummaryConcessionIconDeal = ordersummaryConcessionIconDeal;
        this.ordersummaryConcessionPrice = ordersummaryConcessionPrice;
        this.ordersummaryConcessionSecondaryPrice = ordersummaryConcessionSecondaryPrice;
        this.ordersummaryConcessionTitle = ordersummaryConcessionTitle;
    }

    public abstract void setModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelConcession model);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelConcession getModel() {
        return mModel;
    }

    public abstract void setController(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController controller);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController getController() {
        return mController;
    }

    @NonNull
    public static OrdersummaryRowConcessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Without a component argument, DataBindingUtil's default component is used.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OrdersummaryRowConcessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout and returns the binding created for it. root still supplies layout
        // params when attachToRoot is false.
        return ViewDataBinding.<OrdersummaryRowConcessionBinding>inflateInternal(inflater, R.layout.ordersummary_row_concession, root, attachToRoot, component);
    }

    @NonNull
    public static OrdersummaryRowConcessionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied at inflation.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static OrdersummaryRowConcessionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OrdersummaryRowConcessionBinding bind(@NonNull View view, @Nullable Object component) {
        // Returns the binding for a view inflated from this layout; the cast assumes that layout.
        return (OrdersummaryRowConcessionBinding) bind(component, view, R.layout.ordersummary_row_concession);
    }
}
