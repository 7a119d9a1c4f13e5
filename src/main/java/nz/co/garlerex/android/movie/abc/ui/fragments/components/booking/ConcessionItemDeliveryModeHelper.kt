package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingConcession

/**
 * How a booking's food and drink reach the customer.
 */
object ConcessionItemDeliveryModeHelper {

    /** Whether at least one item of the booking is collected at the counter. */
    @JvmStatic
    fun includeItemsForPickUp(booking: Booking): Boolean =
            booking.concessions.orEmpty().any { it.deliveryOption != BookingConcession.DELIVERY_OPTION_DELIVERY }
}
