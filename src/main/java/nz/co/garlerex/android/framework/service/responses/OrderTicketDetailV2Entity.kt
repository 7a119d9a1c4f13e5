/*
 * Holds one ticket line of an order: its codes, description, prices, tax and savings in whole
 * cents, deal and loyalty references, and booking status.
 */
package nz.co.garlerex.android.framework.service.responses


/**
 * Both child lists are non-nullable, while bookingFee is nullable, so readers must handle a ticket
 * with no fee.
 */
data class OrderTicketDetailV2Entity(
    val ticketId: Int,
    val ticketTypeCode: String,
    val ticketCode: String,
    val description: String,
    val finalPriceInCents: Int,
    val originalPriceInCents: Int,
    val taxInCents: Int,
    val voucherBarcode: String,
    val loyaltyRecognitionId: String,
    val loyaltyRecognitionSequence: Int,
    val dealDefinitionId: String,
    val dealDescription: String,
    val dealSequence: Int,
    val isTicketPackage: Boolean,
    val childTickets: List<OrderChildTicketV2Entity>,
    val childConcessions: List<OrderPackageChildConcessionV2Entity>,
    val bookingStatus: Int,
    val bookingFee: OrderBookingFeeV2Entity?,
    val savedInCents: Int,
)
