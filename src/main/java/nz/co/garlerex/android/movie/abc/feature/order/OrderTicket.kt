/*
 * Pairs a nullable ticket detail with a nullable list of its seat details.
 */
package nz.co.garlerex.android.movie.abc.feature.order

data class OrderTicket(
    val ticket: OrderTicketDetail?,
    val seats: List<OrderSeatDetail>?,
)
