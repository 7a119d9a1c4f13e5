/*
 * Builds the two bound texts of the tickets row: ticket lines from the session's tickets, and seat
 * text from the booking's allocated seats.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import androidx.databinding.ObservableField
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.formatting.SeatDisplayFormatting
import nz.co.garlerex.android.movie.abc.formatting.TicketDisplayFormatting
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.utils.getAllocatedSeats

/**
 * Tickets row of a booking: one line per ticket type, then the seats.
 */
class TicketsViewModel @Inject constructor(private val stringResources: StringResources) {
    val ticketsText = ObservableField<String>()
    val seatsText = ObservableField<String>()

    fun setup(booking: Booking) {
        // With no session or no tickets, the formatter gets an empty list rather than null.
        val tickets = booking.getSession(null)?.tickets.orEmpty()
        // Each formatted ticket type becomes its own text line, so two types give two lines.
        ticketsText.set(TicketDisplayFormatting.getListForDisplay(stringResources, tickets).joinToString("\n"))
        seatsText.set(SeatDisplayFormatting.getSeatListForDisplay(stringResources, booking.getAllocatedSeats()))
    }
}
