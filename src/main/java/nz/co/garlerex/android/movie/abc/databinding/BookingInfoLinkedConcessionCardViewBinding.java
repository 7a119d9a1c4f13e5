/*
 * Declares the barcode image, title and subtitle views of
 * booking_info_linked_concession_card_view, the LinkedConcessionBookingViewModel variable and the
 * static ways to get a binding. The inflate overloads hand
 * R.layout.booking_info_linked_concession_card_view to inflateInternal, and the bind overloads
 * wrap an inflated view. BookingInfoLinkedConcessionCardViewBindingImpl fills the views, draws the
 * barcode and sends card taps to the view model.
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

/** Binding of layout booking_info_linked_concession_card_view (what the data binding compiler would generate): its views and variables. */
public abstract class BookingInfoLinkedConcessionCardViewBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView linkedConcessionBarcode;
    @NonNull
    public final android.widget.TextView linkedConcessionSubtitle;
    @NonNull
    public final android.widget.TextView linkedConcessionTitle;
    /**
     * While this is null the texts bind to null, the barcode is requested with no content, and
     * taps on the card do nothing.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.LinkedConcessionBookingViewModel mViewModel;

    /**
     * The three views arrive already found in the inflated tree, in the order the subclass picks
     * them from its bindings array.
     */
    protected BookingInfoLinkedConcessionCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView linkedConcessionBarcode, android.widget.TextView linkedConcessionSubtitle, android.widget.TextView linkedConcessionTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linkedConcessionBarcode = linkedConcessionBarcode;
        this.linkedConcessionSubtitle = linkedConcessionSubtitle;
        this.linkedConcessionTitle = linkedConcessionTitle;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.LinkedConcessionBookingViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.LinkedConcessionBookingViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BookingInfoLinkedConcessionCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the component installed through DataBindingUtil, which is null when none has been
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BookingInfoLinkedConcessionCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BookingInfoLinkedConcessionCardViewBinding>inflateInternal(inflater, R.layout.booking_info_linked_concession_card_view, root, attachToRoot, component);
    }

    @NonNull
    public static BookingInfoLinkedConcessionCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the caller must add the root to a parent
        // itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BookingInfoLinkedConcessionCardViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BookingInfoLinkedConcessionCardViewBinding bind(@NonNull View view, @Nullable Object component) {
        // Needs view to be the root of an inflated booking_info_linked_concession_card_view;
        // another layout's root fails the cast.
        return (BookingInfoLinkedConcessionCardViewBinding) bind(component, view, R.layout.booking_info_linked_concession_card_view);
    }
}
