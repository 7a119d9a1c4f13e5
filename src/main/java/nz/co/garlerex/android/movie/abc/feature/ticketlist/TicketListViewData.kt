/*
 * Bundles what one ticket list screen shows: header, ticket rows, voucher form and rows, ticket
 * counter and accessibility link; every part but the header may be null.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class TicketListViewData(
        val headerData: TicketListHeaderViewData,
        val tickets: List<TicketListTicketViewData>?,
        val voucherFormData: TicketListVoucherViewData?,
        val vouchers: List<TicketListVoucherTicketViewData>?,
        val ticketCounter: TicketListItemCounterViewData?,
        val accessibilityUrl: String?
)
