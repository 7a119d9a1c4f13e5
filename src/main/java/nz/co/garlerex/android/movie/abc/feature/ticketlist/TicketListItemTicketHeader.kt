/*
 * Models the ticket header row, which carries the film title and session details text.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class TicketListItemTicketHeader(
    val filmTitle: String,
    val sessionDetails: String
) : TicketListItem(TicketListItemType.VIEW_TYPE_TICKET_HEADER) {
    override fun isItemTheSame(other: TicketListItem): Boolean {
        // Any other header counts as the same item, whatever its title or details.
        return when (other) {
            is TicketListItemTicketHeader -> true
            else -> false
        }
    }
}
