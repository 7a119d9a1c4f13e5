/*
 * Normal ticket row for the ticket list, tied to the normal ticket view type, with quantity,
 * discount and price fields.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class TicketListItemTicket(
    val ticketName: String,
    val ticketPriceMoney: String?,
    val ticketTypeCode: String,
    val loyaltyRecognitionId: String?,
    val discountCode: String?,
    val discountTag: String?,
    val quantity: Int,
    val ticketPricePoints: String?,
    val incrementEnabled: Boolean
) : TicketListItem(TicketListItemType.VIEW_TYPE_NORMAL_TICKET) {

    /**
     * Discount code joins the identity check, so one ticket type and loyalty ID with two discount
     * codes count as separate items, while quantity and prices do not.
     */
    override fun isItemTheSame(other: TicketListItem): Boolean =
        other is TicketListItemTicket
                && ticketTypeCode == other.ticketTypeCode
                && loyaltyRecognitionId == other.loyaltyRecognitionId
                && discountCode == other.discountCode
}
