/*
 * Describes an order for one cinema and user session, with its totals, taxes and fees in cents.
 */
package nz.co.garlerex.android.framework.service.responses

/**
 * Each amount is an Int count of cents, and the sessions, concessions and bookingFees lists are
 * non-nullable.
 */
data class OrderV2Entity(
    val cinemaId: String,
    val userSessionId: String,
    val orderTotalValueInCents: Int,
    val taxValueInCents: Int,
    val bookingFeeTotalValueInCents: Int,
    val bookingFeeTaxValueInCents: Int,
    val ticketFeeTotalValueInCents: Int,
    val sessions: List<OrderSessionV2Entity>,
    val concessions: List<OrderConcessionV2Entity>,
    val bookingFees: List<OrderBookingFeeV2Entity>,
)
