package nz.co.garlerex.android.movie.abc.eventbus.events

import nz.co.garlerex.android.movie.abc.models.Booking

/**
 * The stored bookings changed; null bookings means they could not be read.
 */
data class BookingStoreUpdatedEvent(val source: Any, val bookings: List<Booking>?)
