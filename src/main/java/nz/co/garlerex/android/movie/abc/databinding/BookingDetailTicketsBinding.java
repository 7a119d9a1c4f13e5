/*
 * Declares the typed handle for the booking tickets layout: a tickets TextView, a seats TextView,
 * the TicketsViewModel bound to them, and static factories that inflate the layout or wrap a view
 * already inflated from it. All factories end in inflateInternal or bind with this layout's id.
 * The concrete subclass supplies setViewModel, and getViewModel reads the protected field it
 * writes.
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

/** Binding of layout booking_detail_tickets (what the data binding compiler would generate): its views and variables. */
public abstract class BookingDetailTicketsBinding extends ViewDataBinding {
    /**
     * The subclass passes false to bindVisibility for this view when the seats text is null or
     * empty.
     */
    @NonNull
    public final android.widget.TextView bookingSeatsText;
    @NonNull
    public final android.widget.TextView bookingTicketsText;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.TicketsViewModel mViewModel;

    /**
     * Seats comes before tickets here; the subclass passes array slots 2 then 1.
     */
    protected BookingDetailTicketsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView bookingSeatsText, android.widget.TextView bookingTicketsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bookingSeatsText = bookingSeatsText;
        this.bookingTicketsText = bookingTicketsText;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.TicketsViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.TicketsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BookingDetailTicketsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back on DataBindingUtil's default component, which is null unless one has been
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BookingDetailTicketsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BookingDetailTicketsBinding>inflateInternal(inflater, R.layout.booking_detail_tickets, root, attachToRoot, component);
    }

    @NonNull
    public static BookingDetailTicketsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no parent layout params are applied and the caller attaches the view.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailTicketsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailTicketsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from this layout.
        return (BookingDetailTicketsBinding) bind(component, view, R.layout.booking_detail_tickets);
    }
}
