/*
 * Declares the typed handle for the booking order-tracking layout: a plain View, two TextViews and
 * the BookingPrepareStatusViewModel bound to them, plus static factories that inflate the layout
 * or wrap a view already inflated from it. Every factory ends in inflateInternal or bind with this
 * layout's id, which choose the concrete binding. That subclass supplies setViewModel, and
 * getViewModel only reads the protected field it writes.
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

/** Binding of layout booking_detail_tracking_order (what the data binding compiler would generate): its views and variables. */
public abstract class BookingDetailTrackingOrderBinding extends ViewDataBinding {
    /**
     * Typed as a plain View, so only View properties can be bound to it.
     */
    @NonNull
    public final android.view.View trackingOrderColor;
    @NonNull
    public final android.widget.TextView trackingOrderDescription;
    @NonNull
    public final android.widget.TextView trackingOrderLastUpdated;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingPrepareStatusViewModel mViewModel;

    /**
     * Parameters follow the field names alphabetically; a subclass must pass the mapped views in
     * this order.
     */
    protected BookingDetailTrackingOrderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View trackingOrderColor, android.widget.TextView trackingOrderDescription, android.widget.TextView trackingOrderLastUpdated) {
        super(_bindingComponent, _root, _localFieldCount);
        this.trackingOrderColor = trackingOrderColor;
        this.trackingOrderDescription = trackingOrderDescription;
        this.trackingOrderLastUpdated = trackingOrderLastUpdated;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingPrepareStatusViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingPrepareStatusViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BookingDetailTrackingOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BookingDetailTrackingOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BookingDetailTrackingOrderBinding>inflateInternal(inflater, R.layout.booking_detail_tracking_order, root, attachToRoot, component);
    }

    @NonNull
    public static BookingDetailTrackingOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so no parent layout params apply and the caller adds the view.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailTrackingOrderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailTrackingOrderBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from this layout.
        return (BookingDetailTrackingOrderBinding) bind(component, view, R.layout.booking_detail_tracking_order);
    }
}
