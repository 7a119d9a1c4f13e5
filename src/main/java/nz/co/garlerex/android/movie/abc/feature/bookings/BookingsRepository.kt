/*
 * Declares the booking store the app reads and writes through. Reads answer from local storage or
 * go to the server, and whatever the server sends is stored before it is returned. Results come as
 * RxJava Singles, with one variant yielding a jdeferred Promise and changes streaming as an
 * Observable.
 */
package nz.co.garlerex.android.movie.abc.feature.bookings

import io.reactivex.Observable
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import org.jdeferred.Promise

/**
 * The bookings made on this device and those of the logged-in member: stored locally, fetched from
 * the server on demand. A member id of null means nobody is logged in.
 */
interface BookingsRepository {

    /** The stored bookings; with useCache false a member's bookings are fetched first. */
    fun getBookings(useCache: Boolean, loyaltyMemberId: String?): Single<List<Booking>>

    /** The stored bookings of this device and of the member. */
    fun getBookingsFromStorage(loyaltyMemberId: String?): List<Booking>

    /**
     * The stored booking with this id, or null when none is stored.
     */
    fun getLocalBooking(bookingId: String?): Booking?

    /** The stored booking, or the server's when none is stored. */
    fun getBooking(bookingId: String, loyaltyMemberId: String?): Single<Booking>

    /** Fetches the booking from the server and stores it; without refresh a failed fetch falls back to the stored one. */
    fun getSingleBooking(bookingId: String, cinemaId: String, refresh: Boolean, loyaltyMemberId: String?): Single<Booking>

    /**
     * The same fetch as getSingleBooking, delivered through a Promise instead of a Single.
     */
    fun getSingleBookingPromise(bookingId: String, cinemaId: String, refresh: Boolean, loyaltyMemberId: String?): Promise<Booking, Throwable, TaskSuccessState>

    /** Each stored change of the booking. */
    fun getBookingUpdates(bookingId: String): Observable<Booking>

    /** The booking a linked booking belongs to. */
    fun getParentBooking(bookingId: String, loyaltyMemberId: String?): Single<Booking>

    /** The bookings linked to this one. */
    fun getChildBookings(bookingId: String, loyaltyMemberId: String?): Single<List<Booking>>

    fun storeBooking(booking: Booking)

    fun storeBookings(bookings: List<Booking>)

    fun deleteMemberBookings(memberId: String)

    fun deleteAllBookings()
}
