/*
 * DiscountCode is null and ItemId is 0 until the caller sets them.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow

/**
 * A discount code to apply to one ticket of the order (an item of ApplyDiscountsRequest).
 */
class TicketDiscount {
    var DiscountCode: String? = null
    var ItemId: Int = 0
}
