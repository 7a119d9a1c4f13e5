/*
 * Declares the comment row of the order summary: one TextInputEditText and a bindable
 * OrderSummaryViewController. This is the same controller type that the main order summary layout
 * binds. setController is abstract and left to a subclass, and getController returns the stored
 * field. The inflate and bind overloads resolve R.layout.ordersummary_row_comment, using the
 * default component unless one is given.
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

/** Binding of layout ordersummary_row_comment (what the data binding compiler would generate): its views and variables. */
public abstract class OrdersummaryRowCommentBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText ordersummaryComment;
    /**
     * Protected so the subclass's setController can store it; getController reads it back as is.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController mController;

    /**
     * _localFieldCount sets how many observable slots the base reserves.
     */
    protected OrdersummaryRowCommentBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.textfield.TextInputEditText ordersummaryComment) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ordersummaryComment = ordersummaryComment;
    }

    /**
     * The annotation allows null; what the row shows then depends on the subclass.
     */
    public abstract void setController(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController controller);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController getController() {
        return mController;
    }

    @NonNull
    public static OrdersummaryRowCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OrdersummaryRowCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<OrdersummaryRowCommentBinding>inflateInternal(inflater, R.layout.ordersummary_row_comment, root, attachToRoot, component);
    }

    @NonNull
    public static OrdersummaryRowCommentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and not attached, so the caller adds the row's root view where needed.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static OrdersummaryRowCommentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OrdersummaryRowCommentBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an ordersummary_row_comment layout for the cast to hold.
        return (OrdersummaryRowCommentBinding) bind(component, view, R.layout.ordersummary_row_comment);
    }
}
