/*
 * Declares the views of booking_info that a caller can reach, the IBookingConfirmationViewModel
 * variable, and the static ways to get a binding. Every inflate overload ends in inflateInternal
 * with R.layout.booking_info, and both bind overloads wrap a view that is already inflated.
 * BookingInfoBindingImpl supplies setViewModel and the refresh wiring; callers keep this abstract
 * type and set the view model once they have it.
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

/** Binding of layout booking_info (what the data binding compiler would generate): its views and variables. */
public abstract class BookingInfoBinding extends ViewDataBinding {
    @NonNull
    public final nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar.FloatingButtonBarView bookingDetailsActions;
    @NonNull
    public final android.widget.FrameLayout frameContainer;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout listSwipeRefreshLayout;
    /**
     * The subclass reads this at swipe time and on each binding pass; while it is null,
     * pull-to-refresh does nothing and the spinner binds to off.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingConfirmationViewModel mViewModel;

    /**
     * _localFieldCount is how many observables the subclass may subscribe to; the views come
     * already found in the inflated tree, in the order the subclass takes them from its bindings
     * array.
     */
    protected BookingInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar.FloatingButtonBarView bookingDetailsActions, android.widget.FrameLayout frameContainer, androidx.recyclerview.widget.RecyclerView list, androidx.swiperefreshlayout.widget.SwipeRefreshLayout listSwipeRefreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bookingDetailsActions = bookingDetailsActions;
        this.frameContainer = frameContainer;
        this.list = list;
        this.listSwipeRefreshLayout = listSwipeRefreshLayout;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingConfirmationViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingConfirmationViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BookingInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BookingInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BookingInfoBinding>inflateInternal(inflater, R.layout.booking_info, root, attachToRoot, component);
    }

    @NonNull
    public static BookingInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have nothing to resolve against, and the
        // returned root is not attached anywhere.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BookingInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Expects view to be the root of a layout inflated from booking_info; the cast holds because
     * that layout id maps to this type.
     */
    public static BookingInfoBinding bind(@NonNull View view, @Nullable Object component) {
        return (BookingInfoBinding) bind(component, view, R.layout.booking_info);
    }
}
