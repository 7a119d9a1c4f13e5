/*
 * A single-method callback that is handed the ticket list when tickets change.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data

import nz.co.garlerex.android.movie.abc.feature.ticketlist.Ticket

fun interface TicketChangeListener {

    fun onTicketsChanged(tickets: List<Ticket>)
}
