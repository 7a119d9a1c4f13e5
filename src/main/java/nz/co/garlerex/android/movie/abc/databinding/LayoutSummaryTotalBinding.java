/*
 * Gives typed access to the two text views of layout_summary_total and to its
 * BookingTotalViewModel variable. Whenever a rebind runs, LayoutSummaryTotalBindingImpl fills
 * summaryTotalLabel from the view model's totalLabel and summaryTotalAmount from its totalAmount.
 * Instances come from the inflate overloads, which end in inflateInternal with this layout's id,
 * or from bind on an already inflated view.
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

/** Binding of layout layout_summary_total (what the data binding compiler would generate): its views and variables. */
public abstract class LayoutSummaryTotalBinding extends ViewDataBinding {
    /**
     * Receives the view model's totalAmount text on every rebind; the Impl passes its slot 2 view
     * here.
     */
    @NonNull
    public final android.widget.TextView summaryTotalAmount;
    /**
     * Receives the view model's totalLabel text and is filled from slot 1 of the mapped views.
     */
    @NonNull
    public final android.widget.TextView summaryTotalLabel;
    /**
     * LayoutSummaryTotalBindingImpl.setViewModel writes this field before it marks the binding
     * dirty, so executeBindings always reads the latest value.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingTotalViewModel mViewModel;

    protected LayoutSummaryTotalBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView summaryTotalAmount, android.widget.TextView summaryTotalLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.summaryTotalAmount = summaryTotalAmount;
        this.summaryTotalLabel = summaryTotalLabel;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingTotalViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingTotalViewModel getViewModel() {
        // Reads the stored field directly, so the text views may still show the previous model
        // until pending bindings execute.
        return mViewModel;
    }

    @NonNull
    public static LayoutSummaryTotalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutSummaryTotalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutSummaryTotalBinding>inflateInternal(inflater, R.layout.layout_summary_total, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutSummaryTotalBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root comes back detached and the layout parameters on its
        // root element are dropped.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutSummaryTotalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutSummaryTotalBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects a view inflated from layout_summary_total; a view from another binding layout
        // makes the cast throw ClassCastException.
        return (LayoutSummaryTotalBinding) bind(component, view, R.layout.layout_summary_total);
    }
}
