/*
 * Declares the binding type for the short cinema layout, holding the name and session text views,
 * the swap-seats button and the view model variable. The inflate overloads all end in
 * inflateInternal with layout booking_detail_cinema_information_simple, using DataBindingUtil's
 * default component when none is given. The bind overloads wrap a view that has already been
 * inflated. A subclass passes in the three views found in the layout and implements setViewModel.
 * That implementation writes mViewModel and schedules the texts, the button visibility and the tap
 * handling to follow it.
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

/** Binding of layout booking_detail_cinema_information_simple (what the data binding compiler would generate): its views and variables. */
public abstract class BookingDetailCinemaInformationSimpleBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView simpleCinemaName;
    @NonNull
    public final android.widget.TextView simpleCinemaSession;
    @NonNull
    public final android.widget.Button simpleCinemaSwapSeats;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.SimpleBookingCinemaInformationViewModel mViewModel;

    /**
     * The views arrive in parameter order name, session, swap seats, matching their order in the
     * layout. _localFieldCount is how many observables the subclass registers.
     */
    protected BookingDetailCinemaInformationSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView simpleCinemaName, android.widget.TextView simpleCinemaSession, android.widget.Button simpleCinemaSwapSeats) {
        super(_bindingComponent, _root, _localFieldCount);
        this.simpleCinemaName = simpleCinemaName;
        this.simpleCinemaSession = simpleCinemaSession;
        this.simpleCinemaSwapSeats = simpleCinemaSwapSeats;
    }

    /**
     * Implementations store the model in mViewModel and request a rebind. The swap button reads
     * the model only when tapped, so with a null model it does nothing.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.SimpleBookingCinemaInformationViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.SimpleBookingCinemaInformationViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BookingDetailCinemaInformationSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BookingDetailCinemaInformationSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BookingDetailCinemaInformationSimpleBinding>inflateInternal(inflater, R.layout.booking_detail_cinema_information_simple, root, attachToRoot, component);
    }

    @NonNull
    public static BookingDetailCinemaInformationSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params from one.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailCinemaInformationSimpleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailCinemaInformationSimpleBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for this view under layout booking_detail_cinema_information_simple
        // and casts it to this type.
        return (BookingDetailCinemaInformationSimpleBinding) bind(component, view, R.layout.booking_detail_cinema_information_simple);
    }
}
