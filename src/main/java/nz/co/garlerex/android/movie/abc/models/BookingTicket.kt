/*
 * Holds one ticket line and totals it in cents.
 */
package nz.co.garlerex.android.movie.abc.models

data class BookingTicket(
        var description: String,
        var priceInCents: Long = 0,
        var loyaltyPointsCost: Double = 0.0,
        var quantity: Int = 1,
        var bookingFeeCents: Long = 0
) {
    /**
     * Excludes the booking fee; e.g. 2 × 1250 gives 2500.
     */
    fun calculateFinalPriceInCents() = (quantity * priceInCents).toInt()

    /**
     * Adds the per-ticket fee first: (1250 + 150) × 2 = 2800.
     */
    fun calculateFinalPriceInclusiveInCents(): Int {
        return ((priceInCents + bookingFeeCents) * quantity).toInt()
    }
}
