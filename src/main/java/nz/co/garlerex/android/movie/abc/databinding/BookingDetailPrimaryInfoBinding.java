/*
 * Declares the typed handle for the booking's primary-info layout: four TextViews and the
 * PrimaryInfoViewModel bound to them, plus static factories that inflate the layout or wrap a view
 * already inflated from it. The factories end in inflateInternal or bind with this layout's id.
 * The concrete subclass supplies setViewModel and the view wiring, while getViewModel just reads
 * the protected field.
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

/** Binding of layout booking_detail_primary_info (what the data binding compiler would generate): its views and variables. */
public abstract class BookingDetailPrimaryInfoBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView primaryInfoCinema;
    /**
     * The subclass binds only the visibility of the delivery and pickup titles, not their text.
     */
    @NonNull
    public final android.widget.TextView primaryInfoDeliveryTitle;
    @NonNull
    public final android.widget.TextView primaryInfoPickupTitle;
    @NonNull
    public final android.widget.TextView primaryInfoSession;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.PrimaryInfoViewModel mViewModel;

    /**
     * Parameters follow the field names in alphabetical order, not the order of the mapped views.
     * The subclass passes array slots 3, 1, 2 and 4, so a new view must be placed consistently in
     * both.
     */
    protected BookingDetailPrimaryInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView primaryInfoCinema, android.widget.TextView primaryInfoDeliveryTitle, android.widget.TextView primaryInfoPickupTitle, android.widget.TextView primaryInfoSession) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryInfoCinema = primaryInfoCinema;
        this.primaryInfoDeliveryTitle = primaryInfoDeliveryTitle;
        this.primaryInfoPickupTitle = primaryInfoPickupTitle;
        this.primaryInfoSession = primaryInfoSession;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.PrimaryInfoViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.PrimaryInfoViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BookingDetailPrimaryInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back on DataBindingUtil's default component, which is null unless one has been
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BookingDetailPrimaryInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BookingDetailPrimaryInfoBinding>inflateInternal(inflater, R.layout.booking_detail_primary_info, root, attachToRoot, component);
    }

    @NonNull
    public static BookingDetailPrimaryInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the root gets no parent layout params until the caller
        // adds it.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailPrimaryInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailPrimaryInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from this layout.
        return (BookingDetailPrimaryInfoBinding) bind(component, view, R.layout.booking_detail_primary_info);
    }
}
