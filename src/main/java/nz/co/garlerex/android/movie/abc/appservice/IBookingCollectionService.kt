/*
 * Pick-up calls settle asynchronously with a BookingCollectionStatus or a Throwable, and they may
 * report String progress on the way.
 */
package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingCollectionStatus
import org.jdeferred.Promise

/**
 * The pick-up of a booking's food order: asking the cinema to start preparing it, and the pick-up
 * state kept for the booking.
 */
interface IBookingCollectionService {

    /** Asks the cinema to prepare the order; resolves with the state holding the pick-up number. */
    fun requestStartMyOrder(booking: Booking): Promise<BookingCollectionStatus, Throwable, String>

    /** The stored pick-up state, null when there is none. */
    fun getCollectionStatus(booking: Booking): Promise<BookingCollectionStatus, Throwable, String>

    /**
     * Returns nothing, so unlike the reads there is no result or failure to wait for.
     */
    fun updateCollectionStatus(status: BookingCollectionStatus)
}
