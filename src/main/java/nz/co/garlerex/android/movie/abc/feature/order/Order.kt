/*
 * Holds one booking order: session, tickets, booking fee in cents and optional suggested deals.
 */
package nz.co.garlerex.android.movie.abc.feature.order

data class Order(
    val userSessionId: String,
    val cinemaId: String,
    val bookingFeeInCents: Int,
    val session: OrderSession?,
    val tickets: List<OrderTicket>,
    val suggestedDeals: List<OrderSuggestedDeal>?
)
