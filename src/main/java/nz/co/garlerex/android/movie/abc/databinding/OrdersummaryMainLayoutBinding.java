/*
 * Declares the order summary screen's views as final fields, from the list and check-out button to
 * the delivery and pickup buttons and the bottom spinner. A subclass fills them through the
 * protected constructor. The one bindable variable is an OrderSummaryViewController. setController
 * is abstract, so how a new controller reaches the views is left to the subclass, while
 * getController returns the stored field. The inflate overloads all end in inflateInternal with
 * R.layout.ordersummary_main_layout. The bind overloads cast the binding that ViewDataBinding.bind
 * finds for a view.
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

/** Binding of layout ordersummary_main_layout (what the data binding compiler would generate): its views and variables. */
public abstract class OrdersummaryMainLayoutBinding extends ViewDataBinding {
    /**
     * A ConstraintLayout helper that places views against the furthest edge of the views it
     * references; it draws nothing itself.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrier;
    @NonNull
    public final android.widget.TextView bookingFee;
    @NonNull
    public final android.widget.Button orderSummaryCheckOut;
    @NonNull
    public final android.widget.TextView orderSummaryDefaultOptionButton;
    @NonNull
    public final android.widget.TextView orderSummaryDefaultOptionTitle;
    @NonNull
    public final android.widget.Button orderSummaryDeliveryOptionsDelivery;
    @NonNull
    public final android.widget.Button orderSummaryDeliveryOptionsPickup;
    /**
     * Holds the button row; it is a plain ConstraintLayout field, and this class binds nothing
     * into it.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout ordersummaryButtons;
    @NonNull
    public final android.widget.ImageView ordersummaryChevron;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView ordersummaryListview;
    @NonNull
    public final android.widget.LinearLayout ordersummaryReduced;
    @NonNull
    public final android.widget.ProgressBar wizardBottomSpinner;
    /**
     * Protected so the subclass's setController can assign it; getController reads it back.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController mController;

    /**
     * The views are kept in the order given. The base takes the component, the root and
     * _localFieldCount.
     */
    protected OrdersummaryMainLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.Barrier barrier, android.widget.TextView bookingFee, android.widget.Button orderSummaryCheckOut, android.widget.TextView orderSummaryDefaultOptionButton, android.widget.TextView orderSummaryDefaultOptionTitle, android.widget.Button orderSummaryDeliveryOptionsDelivery, android.widget.Button orderSummaryDeliveryOptionsPickup, androidx.constraintlayout.widget.ConstraintLayout ordersummaryButtons, android.widget.ImageView ordersummaryChevron, androidx.recyclerview.widget.RecyclerView ordersummaryListview, android.widget.LinearLayout ordersummaryReduced, android.widget.ProgressBar wizardBottomSpinner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.bookingFee = bookingFee;
        this.orderSummaryCheckOut = orderSummaryCheckOut;
        this.orderSummaryDefaultOptionButton = orderSummaryDefaultOptionButton;
        this.orderSummaryDefaultOptionTitle = orderSummaryDefaultOptionTitle;
        this.orderSummaryDeliveryOptionsDelivery = orderSummaryDeliveryOptionsDelivery;
        this.orderSummaryDeliveryOptionsPickup = orderSummaryDeliveryOptionsPickup;
        this.ordersummaryButtons = ordersummaryButtons;
        this.ordersummaryChevron = ordersummaryChevron;
        this.ordersummaryListview = ordersummaryListview;
        this.ordersummaryReduced = ordersummaryReduced;
        this.wizardBottomSpinner = wizardBottomSpinner;
    }

    /**
     * The annotation allows null; whether the views are cleared then depends on the subclass.
     */
    public abstract void setController(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController controller);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController getController() {
        return mController;
    }

    @NonNull
    public static OrdersummaryMainLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OrdersummaryMainLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<OrdersummaryMainLayoutBinding>inflateInternal(inflater, R.layout.ordersummary_main_layout, root, attachToRoot, component);
    }

    @NonNull
    public static OrdersummaryMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and not attached: the caller must add the root view to a parent.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static OrdersummaryMainLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OrdersummaryMainLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an ordersummary_main_layout layout for the cast to hold.
        return (OrdersummaryMainLayoutBinding) bind(component, view, R.layout.ordersummary_main_layout);
    }
}
