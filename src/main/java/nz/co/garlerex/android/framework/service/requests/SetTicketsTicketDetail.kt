/*
 * Describes one ticket for a set-tickets request, with price and booking-fee override held as
 * whole cents in Int fields.
 */
package nz.co.garlerex.android.framework.service.requests

/**
 * Every field defaults to null, so callers set only what applies.
 */
data class SetTicketsTicketDetail(
    val ticketTypeCode: String? = null,
    val priceInCents: Int? = null,
    val voucherBarcode: String? = null,
    val voucherBarcodePin: String? = null,
    val voucherAreaCategoryCode: String? = null,
    val bookingFeeOverrideInCents: Int? = null,
    val thirdPartyMemberScheme : SetTicketsThirdPartyMemberScheme? = null,
    val loyaltyRecognitionId: Int? = null,
    val loyaltyRecognitionSequence: Int? = null
)
