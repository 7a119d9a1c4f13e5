/*
 * Teaser ticket row for the ticket list, tied to the teaser view type. Two rows are the same item
 * when ticket type code and loyalty recognition ID match; name and prices are ignored.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class TicketListItemTeaserTicket(
    val ticketName: String,
    val ticketPriceMoney: String?,
    val ticketTypeCode: String,
    val loyaltyRecognitionId: String?,
    val ticketPricePoints: String?
) : TicketListItem(TicketListItemType.VIEW_TYPE_TEASER_TICKET) {

    override fun isItemTheSame(other: TicketListItem): Boolean =
        other is TicketListItemTeaserTicket
                && ticketTypeCode == other.ticketTypeCode
                && loyaltyRecognitionId == other.loyaltyRecognitionId
}
