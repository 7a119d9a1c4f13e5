/*
 * Declares the binding type for the cinema information layout, holding the name and address text
 * views, the map and swap-seats buttons, and the view model variable. Every inflate overload ends
 * in inflateInternal with layout booking_detail_cinema_information_2, using DataBindingUtil's
 * default component when none is given. The bind overloads wrap a view that has already been
 * inflated. A subclass passes in the four views found in the layout and implements setViewModel.
 * That implementation writes mViewModel and schedules the texts, the button visibility and the
 * click handling to follow it.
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

/** Binding of layout booking_detail_cinema_information_2 (what the data binding compiler would generate): its views and variables. */
public abstract class BookingDetailCinemaInformation2Binding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView cinemaInformationAddress;
    @NonNull
    public final android.widget.Button cinemaInformationMap;
    @NonNull
    public final android.widget.TextView cinemaInformationName;
    @NonNull
    public final android.widget.Button cinemaInformationSwapSeats;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.CinemaInformationViewModel mViewModel;

    /**
     * The views arrive in parameter order address, map, name, swap seats, which is not the order
     * they have in the layout. _localFieldCount is how many observables the subclass registers.
     */
    protected BookingDetailCinemaInformation2Binding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView cinemaInformationAddress, android.widget.Button cinemaInformationMap, android.widget.TextView cinemaInformationName, android.widget.Button cinemaInformationSwapSeats) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cinemaInformationAddress = cinemaInformationAddress;
        this.cinemaInformationMap = cinemaInformationMap;
        this.cinemaInformationName = cinemaInformationName;
        this.cinemaInformationSwapSeats = cinemaInformationSwapSeats;
    }

    /**
     * Implementations store the model in mViewModel and request a rebind. The buttons read the
     * model only when tapped, so a null model makes them do nothing.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.CinemaInformationViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.CinemaInformationViewModel getViewModel() {
        // Returns what the last setViewModel stored, or null if none was set.
        return mViewModel;
    }

    @NonNull
    public static BookingDetailCinemaInformation2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BookingDetailCinemaInformation2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BookingDetailCinemaInformation2Binding>inflateInternal(inflater, R.layout.booking_detail_cinema_information_2, root, attachToRoot, component);
    }

    @NonNull
    public static BookingDetailCinemaInformation2Binding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params from one.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailCinemaInformation2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailCinemaInformation2Binding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for this view under layout booking_detail_cinema_information_2 and
        // casts it to this type.
        return (BookingDetailCinemaInformation2Binding) bind(component, view, R.layout.booking_detail_cinema_information_2);
    }
}
