/*
 * Holds one voucher row for display: ticket type code, barcode, price, ticket and pin.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class TicketListVoucherTicketViewData(
    val ticketTypeCode: String,
    val barcode: String,
    val price: String?,
    val ticket: Ticket,
    val pin: String?
)
