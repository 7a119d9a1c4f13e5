/*
 * Groups the order's sessions, each with its own tickets, alongside suggested deals, concessions
 * and a booking fee in cents that defaults to zero.
 */
package unnamed

import nz.co.garlerex.android.movie.abc.feature.order.OrderSuggestedDealV1
import nz.co.garlerex.android.movie.abc.feature.order.OrderTicketV1

/**
 * The order as the Connect (V1) ticketing service returns it.
 */
data class OrderV1(
    val UserSessionId: String,
    val CinemaId: String,
    val BookingFeeValueCents: Int = 0,
    val Sessions: List<Session>?,
    val SuggestedDeals: List<OrderSuggestedDealV1> = emptyList(),
    val Concessions: Array<AddToOrderModel>?
) {
    data class Session(val SessionId: Int, val Tickets: List<OrderTicketV1>?)
}
