/*
 * Third-party ticket row for the ticket list, tied to the third-party view type, holding the
 * chosen third-party tickets and whether incrementing is enabled.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyTicketModel

data class TicketListItemThirdPartyTicket(
    val ticketName: String,
    val ticketPriceMoney: String?,
    val ticketTypeCode: String,
    val ticketPricePoints: String?,
    val loyaltyRecognitionId: String?,
    val incrementEnabled: Boolean,
    val selectedTickets: List<ThirdPartyTicketModel>
) : TicketListItem(TicketListItemType.VIEW_TYPE_THIRD_PARTY_TICKET) {

    /**
     * Identity uses only type code and loyalty recognition ID, so changed selected tickets, prices
     * or increment state do not make it a different item.
     */
    override fun isItemTheSame(other: TicketListItem): Boolean =
        other is TicketListItemThirdPartyTicket
                && ticketTypeCode == other.ticketTypeCode
                && loyaltyRecognitionId == other.loyaltyRecognitionId
}
