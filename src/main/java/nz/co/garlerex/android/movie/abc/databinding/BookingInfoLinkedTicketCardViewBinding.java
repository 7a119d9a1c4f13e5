/*
 * Declares the image, title and subtitle views of booking_info_linked_ticket_card_view, the
 * LinkedTicketBookingViewModel variable and the static ways to get a binding. The inflate
 * overloads pass R.layout.booking_info_linked_ticket_card_view to inflateInternal, and the bind
 * overloads wrap a view that is already inflated. BookingInfoLinkedTicketCardViewBindingImpl fills
 * the views, loads the image and sends taps on the card to the view model.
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

/** Binding of layout booking_info_linked_ticket_card_view (what the data binding compiler would generate): its views and variables. */
public abstract class BookingInfoLinkedTicketCardViewBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView linkedTicketImage;
    @NonNull
    public final android.widget.TextView linkedTicketSubtitle;
    @NonNull
    public final android.widget.TextView linkedTicketTitle;
    /**
     * With this null the subclass binds null texts, shows only the default landscape image, and
     * ignores taps.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.LinkedTicketBookingViewModel mViewModel;

    /**
     * The views come already found in the inflated tree; _localFieldCount sizes the observable
     * slots, and the subclass passes 0 for it.
     */
    protected BookingInfoLinkedTicketCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView linkedTicketImage, android.widget.TextView linkedTicketSubtitle, android.widget.TextView linkedTicketTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linkedTicketImage = linkedTicketImage;
        this.linkedTicketSubtitle = linkedTicketSubtitle;
        this.linkedTicketTitle = linkedTicketTitle;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.LinkedTicketBookingViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.LinkedTicketBookingViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BookingInfoLinkedTicketCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Takes the component installed through DataBindingUtil, which is null when none has been
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BookingInfoLinkedTicketCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BookingInfoLinkedTicketCardViewBinding>inflateInternal(inflater, R.layout.booking_info_linked_ticket_card_view, root, attachToRoot, component);
    }

    @NonNull
    public static BookingInfoLinkedTicketCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so nothing is attached and the root's layout_ attributes stay
        // unresolved.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BookingInfoLinkedTicketCardViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BookingInfoLinkedTicketCardViewBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of an inflated booking_info_linked_ticket_card_view; any other
        // layout's root fails the cast.
        return (BookingInfoLinkedTicketCardViewBinding) bind(component, view, R.layout.booking_info_linked_ticket_card_view);
    }
}
