/*
 * Describes one modifier on a booked item, priced in cents, with flags defaulting to false.
 */
package nz.co.garlerex.android.movie.abc.models

data class BookingSmartModifier(
        val id: String,
        val description: String,
        val priceInCents: Int,
        val extra: Boolean = false,
        val onSide: Boolean = false,
        val remove: Boolean = false
)
