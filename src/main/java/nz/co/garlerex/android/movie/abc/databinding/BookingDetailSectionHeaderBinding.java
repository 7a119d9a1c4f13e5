/*
 * Declares the typed handle for a booking-detail section header: title and detail TextViews, a
 * divider View, the ISectionHeadingRowViewModel bound to them, and static factories that inflate
 * the layout or wrap an inflated view. The view model is typed by an interface from the selection
 * feature, so any row model implementing it can drive this header. The concrete subclass supplies
 * setViewModel, and getViewModel reads the protected field it writes.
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

/** Binding of layout booking_detail_section_header (what the data binding compiler would generate): its views and variables. */
public abstract class BookingDetailSectionHeaderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView bookingSectionDetail;
    /**
     * A plain View rather than a TextView; only its visibility is bound.
     */
    @NonNull
    public final android.view.View bookingSectionDivider;
    @NonNull
    public final android.widget.TextView bookingSectionTitle;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.selection.ISectionHeadingRowViewModel mViewModel;

    /**
     * Parameter order is detail, divider, title; the subclass fills them from array slots 2, 3 and
     * 1.
     */
    protected BookingDetailSectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView bookingSectionDetail, android.view.View bookingSectionDivider, android.widget.TextView bookingSectionTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bookingSectionDetail = bookingSectionDetail;
        this.bookingSectionDivider = bookingSectionDivider;
        this.bookingSectionTitle = bookingSectionTitle;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.selection.ISectionHeadingRowViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.selection.ISectionHeadingRowViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BookingDetailSectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BookingDetailSectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BookingDetailSectionHeaderBinding>inflateInternal(inflater, R.layout.booking_detail_section_header, root, attachToRoot, component);
    }

    @NonNull
    public static BookingDetailSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so no parent layout params are applied.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailSectionHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BookingDetailSectionHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from this layout.
        return (BookingDetailSectionHeaderBinding) bind(component, view, R.layout.booking_detail_section_header);
    }
}
