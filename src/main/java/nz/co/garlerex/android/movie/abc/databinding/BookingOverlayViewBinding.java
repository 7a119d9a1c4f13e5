/*
 * Exposes the booking_overlay_view layout as a typed binding whose single variable is a
 * BookingOverlayModel. Callers get an instance by inflating the layout through an inflate
 * overload, or by attaching to an already inflated root through bind. Both routes end in base
 * ViewDataBinding helpers keyed by R.layout.booking_overlay_view and are cast to this type. The
 * model then goes in through setModel and comes back out through getModel.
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

/** Binding of layout booking_overlay_view (what the data binding compiler would generate): its views and variables. */
public abstract class BookingOverlayViewBinding extends ViewDataBinding {
    /**
     * Holds the last model stored by the concrete subclass; it stays null until one is stored, so
     * the bound views must cope with no model.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.purchaselist.BookingOverlayModel mModel;

    /**
     * The local field count sizes the base class's table of observed objects that the subclass
     * registers and listens to.
     */
    protected BookingOverlayViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setModel(@Nullable nz.co.garlerex.android.movie.abc.feature.purchaselist.BookingOverlayModel model);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.purchaselist.BookingOverlayModel getModel() {
        return mModel;
    }

    @NonNull
    public static BookingOverlayViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever component was registered with DataBindingUtil.setDefaultComponent,
        // possibly none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BookingOverlayViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BookingOverlayViewBinding>inflateInternal(inflater, R.layout.booking_overlay_view, root, attachToRoot, component);
    }

    @NonNull
    public static BookingOverlayViewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the view detached, for the caller to add
        // to a container later.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BookingOverlayViewBinding bind(@NonNull View view) {
        // The view must be the root of an already inflated booking_overlay_view for the cast to
        // this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BookingOverlayViewBinding bind(@NonNull View view, @Nullable Object component) {
        return (BookingOverlayViewBinding) bind(component, view, R.layout.booking_overlay_view);
    }
}
