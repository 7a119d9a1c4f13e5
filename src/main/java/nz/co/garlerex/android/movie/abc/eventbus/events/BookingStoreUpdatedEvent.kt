package nz.co.garlerex.android.movie.abc.eventbus.events

/**
 * The stored bookings changed; bookings holds the app's Booking objects, null when they could not
 * be read.
 */
data class BookingStoreUpdatedEvent(val source: Any, val bookings: List<Any>?)
