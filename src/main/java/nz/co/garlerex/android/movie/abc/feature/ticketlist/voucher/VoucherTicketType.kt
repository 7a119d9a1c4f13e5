/*
 * Request item for adding tickets of one type. Every field is a mutable var with a default, so
 * callers set only what applies.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher

import nz.co.garlerex.android.framework.service.requests.ThirdPartyMemberCardRequest

/**
 * Tickets of one type to add to the order (an item of AddTicketsRequest.TicketTypes). For a
 * voucher the ticket type comes from the barcode, so TicketTypeCode stays null. A third-party
 * member ticket carries its member card in ThirdPartyMemberScheme.
 */
class VoucherTicketType {
    var TicketTypeCode: String? = null
    var LoyaltyRecognitionId: String? = null
    /**
     * A price in cents, e.g. 1250 for 12.50.
     */
    var PriceInCents: Long = 0
    var Qty: Int = 0
    var OptionalBarcode: String? = null
    var OptionalAreaCategoryCode: String? = null
    var OptionalBarcodePin: String? = null
    var ThirdPartyMemberScheme: ThirdPartyMemberCardRequest? = null
}
