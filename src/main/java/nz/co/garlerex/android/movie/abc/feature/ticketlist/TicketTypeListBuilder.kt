/*
 * Turns server ticket types into the list's own NewTicketType model.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

interface TicketTypeListBuilder {
    /** The ticket types this user may buy, converted and sorted for the list. */
    fun getTicketList(serverTickets: List<TicketType>): List<NewTicketType>
}
