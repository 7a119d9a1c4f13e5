/*
 * Contract for applying ticket discounts to the current order and emitting the resulting order.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow

import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.order.Order

interface DiscountsRepository {
    fun applyDiscounts(ticketDiscounts: List<TicketDiscount>): Single<Order>
}
