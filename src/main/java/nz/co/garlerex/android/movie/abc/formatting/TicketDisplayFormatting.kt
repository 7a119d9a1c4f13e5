/*
 * Formats booked ticket lines as quantity and description through one string resource, either as a
 * list of lines or joined with a comma and a space.
 */
package nz.co.garlerex.android.movie.abc.formatting

import android.content.Context
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.models.BookingTicket

/**
 * getTicketListForDisplay resolves the same resource through a Context instead of StringResources.
 */
object TicketDisplayFormatting {

    /**
     * One line per ticket type, e.g. "2 x Adult".
     */
    fun getListForDisplay(stringResources: StringResources, tickets: List<BookingTicket>): List<String> =
        tickets.map { stringResources.getString(R.string.ticket_quantity_format, it.quantity, it.description) }

    /**
     * The tickets on one line, e.g. "2 x Adult, 1 x Child".
     */
    fun getTicketListForDisplay(context: Context, tickets: List<BookingTicket>): String =
        tickets.joinToString(", ") { context.getString(R.string.ticket_quantity_format, it.quantity, it.description) }
}
