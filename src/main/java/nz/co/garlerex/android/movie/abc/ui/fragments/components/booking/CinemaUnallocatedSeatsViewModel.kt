/*
 * Picks the message for the row that replaces the seat list, checking refunded first, so a
 * refunded booking never shows the unallocated seating text.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import androidx.databinding.ObservableField
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.models.Booking

/**
 * Row shown instead of seats: the booking was refunded, or the session has no allocated seating.
 */
class CinemaUnallocatedSeatsViewModel @Inject constructor(private val stringResources: StringResources) {
    /**
     * Holds null until setup runs.
     */
    val message = ObservableField<String>()

    fun setup(booking: Booking) {
        message.set(stringResources.getString(
                if (booking.hasBeenRefunded) R.string.booking_detail_refunded_message
                else R.string.booking_detail_unallocated_seating_message))
    }
}
