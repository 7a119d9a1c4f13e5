package nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher

/**
 * A voucher ticket to add to the order (an item of AddTicketsRequest.TicketTypes); the ticket type
 * comes from the barcode.
 */
class VoucherTicketType {
    var Qty: Int = 0
    var OptionalBarcode: String? = null
    var OptionalAreaCategoryCode: String? = null
    var OptionalBarcodePin: String? = null
}
