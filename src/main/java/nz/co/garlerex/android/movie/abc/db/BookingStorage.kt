package nz.co.garlerex.android.movie.abc.db

import io.reactivex.Observable

import nz.co.garlerex.android.movie.abc.models.Booking

/**
 * Persistent store of bookings, with a change stream for listeners.
 */
interface BookingStorage {

    /**
     * Loads stored bookings from storage.
     * @return List of stored bookings
     */
    fun loadBookings(): List<Booking>

    /**
     * Stores bookings in local storage.
     * @param bookings bookings to store
     */
    fun store(bookings: List<Booking>)

    /**
     * Gets an observable for notifying listeners whenever a change occurs to bookings in storage.
     * @return Observable that listeners can subscribe to
     */
    fun getBookingsUpdates(): Observable<List<Booking>>

    /**
     * Get the booking details for the given id
     * @param bookingId booking id
     * @return returns Booking object
     */
    fun loadBookingDetailsForId(bookingId: String?): Booking?

    /**
     * Deletes bookings that belong to a vista member.
     * @param memberId vista member id
     */
    fun deleteMemberBookings(memberId: String)

    /**
     * Deletes all stored bookings.
     */
    fun deleteAllBookings()

    /**
     * Get the booking ids with updates
     * @return returns list of booking ids with updates
     */
    fun getUpdatedBookingIds(): List<String>
}
