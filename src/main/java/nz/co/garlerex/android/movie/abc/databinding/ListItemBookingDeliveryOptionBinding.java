/*
 * Defines the typed view handles for the delivery-option row, its title and details TextViews,
 * plus the bindable view model slot that the implementation reads when it rebinds. Callers get an
 * instance through inflate, which resolves the default DataBindingComponent and inflates
 * R.layout.list_item_booking_delivery_option, or through bind on an existing view. Either path
 * yields the concrete subclass chosen for that layout. The subclass's setViewModel stores the
 * model in mViewModel, and getViewModel returns whatever was last set, possibly null.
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

/** Binding of layout list_item_booking_delivery_option (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemBookingDeliveryOptionBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView bookingOptionDetails;
    @NonNull
    public final android.widget.TextView bookingOptionTitle;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.purchaselist.BookingItemContract.ViewModel mViewModel;

    protected ListItemBookingDeliveryOptionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView bookingOptionDetails, android.widget.TextView bookingOptionTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bookingOptionDetails = bookingOptionDetails;
        this.bookingOptionTitle = bookingOptionTitle;
    }

    /**
     * The implementation stores the value, flags it dirty and schedules a rebind; null is accepted
     * and leaves both texts empty.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.purchaselist.BookingItemContract.ViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.purchaselist.BookingItemContract.ViewModel getViewModel() {
        // Returns the last value passed to setViewModel, or null before any call.
        return mViewModel;
    }

    @NonNull
    public static ListItemBookingDeliveryOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemBookingDeliveryOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here; with attachToRoot true and a non-null root, the row is
        // added to that parent at once.
        return ViewDataBinding.<ListItemBookingDeliveryOptionBinding>inflateInternal(inflater, R.layout.list_item_booking_delivery_option, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemBookingDeliveryOptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the row stays detached until a container adds it.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemBookingDeliveryOptionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemBookingDeliveryOptionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the mapper picking this layout's concrete subclass for the view.
        return (ListItemBookingDeliveryOptionBinding) bind(component, view, R.layout.list_item_booking_delivery_option);
    }
}
