package nz.co.garlerex.android.movie.abc.eventbus.events

import nz.co.garlerex.android.movie.abc.models.Booking

/**
 * The stored bookings changed; bookings holds the app's bookings, null when they could not be read.
 */
data class BookingStoreUpdatedEvent(val source: Any, val bookings: List<Booking>?)
