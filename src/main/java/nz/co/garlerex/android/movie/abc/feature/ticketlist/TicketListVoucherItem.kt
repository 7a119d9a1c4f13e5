/*
 * Holds one voucher entry: barcode, optional pin, ticket type, ticket and price.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class TicketListVoucherItem(
    val barcode: String,
    var pin: String? = null,
    var ticketTypeCode: String,
    var ticket: Ticket,
    val price: String?
)
