/*
 * Declares the binding type for the unallocated-seats layout, holding one message text view and
 * the view model variable. All inflate overloads end in inflateInternal with layout
 * booking_detail_cinema_unallocated_seats, using DataBindingUtil's default component when none is
 * given. The bind overloads wrap a view that has already been inflated. A subclass passes the
 * message view through the constructor and implements setViewModel. That implementation writes
 * mViewModel, which getViewModel returns, and schedules the message to follow the model.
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

/** Binding of layout booking_detail_cinema_unallocated_seats (what the data binding compiler would generate): its views and variables. */
public abstract class BookingDetailCinemaUnallocatedSeatsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView unallocatedSeatsMessage;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.CinemaUnallocatedSeatsViewModel mViewModel;

    /**
     * _localFieldCount is how many observables the subclass registers. The message view arrives
     * already found in the inflated layout and stays fixed.
     */
    protected BookingDetailCinemaUnallocatedSeatsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView unallocatedSeatsMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.unallocatedSeatsMessage = unallocatedSeatsMessage;
    }

    /**
     * Implementations store the model in mViewModel, and getViewModel then returns it; until one
     * is set it returns null.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.CinemaUnallocatedSeatsViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.CinemaUnallocatedSeatsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BookingDetailCinemaUnallocatedSeatsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BookingDetailCinemaUnallocatedSeatsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BookingDetailCinemaUnallocatedSeatsBinding>inflateInternal(inflater, R.layout.booking_detail_cinema_unallocated_seats, root, attachToRoot, component);
    }

    @NonNull
    public static BookingDetailCinemaUnallocatedSeatsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params from one.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailCinemaUnallocatedSeatsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailCinemaUnallocatedSeatsBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for this view under layout booking_detail_cinema_unallocated_seats
        // and casts it to this type.
        return (BookingDetailCinemaUnallocatedSeatsBinding) bind(component, view, R.layout.booking_detail_cinema_unallocated_seats);
    }
}
