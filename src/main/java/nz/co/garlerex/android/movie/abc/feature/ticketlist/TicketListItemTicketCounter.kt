/*
 * Models the ticket-counter row, pairing the selected ticket count with the order's maximum.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class TicketListItemTicketCounter(
    val numSelectedTickets: Int,
    val maxTicketsForOrder: Int
) : TicketListItem(TicketListItemType.VIEW_TYPE_TICKET_COUNTER) {
    override fun isItemTheSame(other: TicketListItem): Boolean {
        // Identity rests on numSelectedTickets alone; maxTicketsForOrder is not compared.
        return when (other) {
            is TicketListItemTicketCounter -> numSelectedTickets == other.numSelectedTickets
            else -> false
        }
    }
}
