/*
 * Declares the binding type for the booking fee layout, holding its label and amount text views
 * and the view model variable, and gives the static ways to get one. Every inflate overload ends
 * in inflateInternal with layout booking_detail_booking_fee, and every bind overload wraps a view
 * that is already inflated. Both kinds use DataBindingUtil's default component when none is given.
 * A subclass passes in the views found in the layout and implements setViewModel, which writes
 * mViewModel and schedules the view update.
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

/** Binding of layout booking_detail_booking_fee (what the data binding compiler would generate): its views and variables. */
public abstract class BookingDetailBookingFeeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView bookingFeeAmount;
    @NonNull
    public final android.widget.TextView bookingFeeLabel;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingFeeViewModel mViewModel;

    /**
     * _localFieldCount is how many observables the subclass registers listeners on. The two views
     * arrive already found in the inflated layout and never change afterwards.
     */
    protected BookingDetailBookingFeeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView bookingFeeAmount, android.widget.TextView bookingFeeLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bookingFeeAmount = bookingFeeAmount;
        this.bookingFeeLabel = bookingFeeLabel;
    }

    /**
     * Implementations store the model in mViewModel and request a rebind, so a null model clears
     * both texts on the next pass.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingFeeViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingFeeViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BookingDetailBookingFeeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BookingDetailBookingFeeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BookingDetailBookingFeeBinding>inflateInternal(inflater, R.layout.booking_detail_booking_fee, root, attachToRoot, component);
    }

    @NonNull
    public static BookingDetailBookingFeeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params from one; the
        // caller adds it to a parent later.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailBookingFeeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailBookingFeeBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for this view under layout booking_detail_booking_fee and casts it
        // to this type.
        return (BookingDetailBookingFeeBinding) bind(component, view, R.layout.booking_detail_booking_fee);
    }
}
