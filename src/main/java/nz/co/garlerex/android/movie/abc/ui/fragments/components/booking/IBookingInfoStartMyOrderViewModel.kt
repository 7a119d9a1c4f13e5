/*
 * Contract for the start-my-order popover. It reuses the shared info popover fields with
 * BookingCollectionStatus as its type parameter, and adds colour providing, the booking given to
 * setup, and a refresh that can be fed a status already known.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import androidx.databinding.ObservableBoolean
import nz.co.garlerex.android.movie.abc.feature.IColorProviderViewModel
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingCollectionStatus
import nz.co.garlerex.android.movie.abc.ui.fragments.components.info.IInfoPopoverViewModel

/**
 * Popover that starts a booking's order at the cinema, or shows its pickup number once started.
 */
interface IBookingInfoStartMyOrderViewModel : IInfoPopoverViewModel<BookingCollectionStatus>, IColorProviderViewModel {
    /** False while the popover switches between states. */
    val contentVisible: ObservableBoolean

    fun setup(booking: Booking)

    /** Shows the given collection status, or asks the cinema for it when null. */
    fun refresh(model: BookingCollectionStatus?)
}
