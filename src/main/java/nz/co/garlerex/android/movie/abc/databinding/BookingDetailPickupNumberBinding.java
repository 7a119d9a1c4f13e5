/*
 * Declares the typed handle for the pickup-number layout: its TextView, the PickupViewModel bound
 * to it, and static factories that inflate the layout or wrap a view already inflated from it.
 * Every factory funnels into inflateInternal or bind with this layout's id. The concrete subclass
 * supplies setViewModel, which writes the protected field that getViewModel reads.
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

/** Binding of layout booking_detail_pickup_number (what the data binding compiler would generate): its views and variables. */
public abstract class BookingDetailPickupNumberBinding extends ViewDataBinding {
    /**
     * Set once by the subclass constructor from the mapped view array and never reassigned.
     */
    @NonNull
    public final android.widget.TextView pickupNumber;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.PickupViewModel mViewModel;

    protected BookingDetailPickupNumberBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView pickupNumber) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pickupNumber = pickupNumber;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.PickupViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.PickupViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BookingDetailPickupNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BookingDetailPickupNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BookingDetailPickupNumberBinding>inflateInternal(inflater, R.layout.booking_detail_pickup_number, root, attachToRoot, component);
    }

    @NonNull
    public static BookingDetailPickupNumberBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root's layout params from the XML are not applied, and the caller
        // must add the view itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailPickupNumberBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailPickupNumberBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if the view came from this layout.
        return (BookingDetailPickupNumberBinding) bind(component, view, R.layout.booking_detail_pickup_number);
    }
}
