/*
 * Declares the start-my-order prompt of booking_info_start_my_order: its button, close button and
 * three text views, the IBookingInfoStartMyOrderViewModel variable, and the static ways to get a
 * binding. The inflate overloads hand R.layout.booking_info_start_my_order to inflateInternal, and
 * the bind overloads wrap a view that is already inflated. setViewModel is abstract, so the
 * binding that fills these views and answers their clicks is the class this layout maps to.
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

/** Binding of layout booking_info_start_my_order (what the data binding compiler would generate): its views and variables. */
public abstract class BookingInfoStartMyOrderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button startMyOrderButton;
    @NonNull
    public final android.widget.ImageButton startMyOrderCloseButton;
    @NonNull
    public final android.widget.TextView startMyOrderHeroText;
    @NonNull
    public final android.widget.TextView startMyOrderMessage;
    @NonNull
    public final android.widget.TextView startMyOrderTitle;
    /**
     * Stays null until setViewModel runs; getViewModel returns whatever was last stored.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingInfoStartMyOrderViewModel mViewModel;

    /**
     * The five views arrive already found in the inflated tree, and the base class gets
     * _localFieldCount slots for observables.
     */
    protected BookingInfoStartMyOrderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button startMyOrderButton, android.widget.ImageButton startMyOrderCloseButton, android.widget.TextView startMyOrderHeroText, android.widget.TextView startMyOrderMessage, android.widget.TextView startMyOrderTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.startMyOrderButton = startMyOrderButton;
        this.startMyOrderCloseButton = startMyOrderCloseButton;
        this.startMyOrderHeroText = startMyOrderHeroText;
        this.startMyOrderMessage = startMyOrderMessage;
        this.startMyOrderTitle = startMyOrderTitle;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingInfoStartMyOrderViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingInfoStartMyOrderViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BookingInfoStartMyOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the component installed through DataBindingUtil, which is null when none has been
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BookingInfoStartMyOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a parent and attachToRoot false, the parent only supplies layout params, and the
        // caller adds the root itself.
        return ViewDataBinding.<BookingInfoStartMyOrderBinding>inflateInternal(inflater, R.layout.booking_info_start_my_order, root, attachToRoot, component);
    }

    @NonNull
    public static BookingInfoStartMyOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_ attributes have nothing to resolve
        // against and the view is not attached.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BookingInfoStartMyOrderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BookingInfoStartMyOrderBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of an inflated booking_info_start_my_order; a root from another
        // layout fails the cast.
        return (BookingInfoStartMyOrderBinding) bind(component, view, R.layout.booking_info_start_my_order);
    }
}
