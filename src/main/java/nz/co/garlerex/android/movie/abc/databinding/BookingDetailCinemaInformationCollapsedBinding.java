/*
 * Declares the binding type for the collapsed cinema layout, holding the single cinema name text
 * view and the view model variable. The three inflate overloads all end in inflateInternal with
 * layout booking_detail_cinema_information_collapsed, using DataBindingUtil's default component
 * when none is given. The bind overloads wrap a view that has already been inflated. A subclass
 * passes in the name view and implements setViewModel. That implementation writes mViewModel and
 * schedules the name text and the tap handling to follow it.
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

/** Binding of layout booking_detail_cinema_information_collapsed (what the data binding compiler would generate): its views and variables. */
public abstract class BookingDetailCinemaInformationCollapsedBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView collapsedCinemaName;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.CinemaInformationCollapsedViewModel mViewModel;

    /**
     * _localFieldCount is how many observables the subclass registers. The name view arrives
     * already found in the inflated layout.
     */
    protected BookingDetailCinemaInformationCollapsedBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView collapsedCinemaName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.collapsedCinemaName = collapsedCinemaName;
    }

    /**
     * Implementations store the model in mViewModel and request a rebind. A tap reads the model at
     * that time, so with a null model it does nothing.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.CinemaInformationCollapsedViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.CinemaInformationCollapsedViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BookingDetailCinemaInformationCollapsedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BookingDetailCinemaInformationCollapsedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BookingDetailCinemaInformationCollapsedBinding>inflateInternal(inflater, R.layout.booking_detail_cinema_information_collapsed, root, attachToRoot, component);
    }

    @NonNull
    public static BookingDetailCinemaInformationCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params from one.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailCinemaInformationCollapsedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailCinemaInformationCollapsedBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for this view under layout
        // booking_detail_cinema_information_collapsed and casts it to this type.
        return (BookingDetailCinemaInformationCollapsedBinding) bind(component, view, R.layout.booking_detail_cinema_information_collapsed);
    }
}
