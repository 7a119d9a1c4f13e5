/*
 * Combines the mobile API, the bookings repository, the user session and the loyalty service.
 * refund and getTagInfo call the API, and the remaining methods pass straight through to the
 * repository. refund runs as a Completable chain: session id, refund call, local store, then a
 * member reload. getTagInfo adapts an Rx call into a jdeferred promise.
 */
package nz.co.garlerex.android.movie.abc.appservice

import com.google.inject.Inject
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingTagInfo
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.mobileApi.models.RefundBookingRequest
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

/**
 * What is done to a booking after it is made: refunding it, reading an invite tag, and keeping it
 * up to date.
 */
class BookingService @Inject constructor(
    private val bookingsRepository: BookingsRepository,
    private val mobileApi: MobileApi,
    private val userSessionManager: UserSessionManager,
    private val loyaltyService: LoyaltyService
) {

    /**
     * Refunds the booking (to the gift card, when a number is given), stores it as refunded and
     * reloads the logged-in member, whose points the refund changed.
     */
    fun refund(booking: Booking, giftCardNumber: String?): Completable =
        userSessionManager.getUserSessionId()
            .flatMap { mobileApi.refundBooking(booking.vistaBookingId, RefundBookingRequest(booking.cinema?.id ?: booking.cinemaId, it, giftCardNumber)) }
            .doOnSuccess {
                // The booking object is changed in place before it is stored, so callers holding
                // it also see the refund.
                booking.hasBeenRefunded = true
                bookingsRepository.storeBooking(booking)
            }
            .ignoreElement()
            .andThen(Completable.defer {
                // Deferred so the login check happens when the chain reaches this step, after the
                // refund. A failed reload is ignored, so the refund still completes.
                if (loyaltyService.isMemberLoggedIn()) loyaltyService.reloadLoyaltyItems().onErrorComplete() else Completable.complete()
            })

    /** The session and seats a friend's invite tag stands for. */
    fun getTagInfo(tag: String): Promise<BookingTagInfo, Throwable, String> {
        val deferred = DeferredObject<BookingTagInfo, Throwable, String>()
        // The tag gives only each seat's row and number; the seat's first field is rowId + number,
        // and the two remaining Seat arguments are passed as null.
        mobileApi.getBookingTagInfo(tag).subscribe({ entity ->
            val seats = entity.seats.map { Seat(it.rowId + it.number, null, it.rowId, it.number, null) }.toTypedArray()
            deferred.resolve(BookingTagInfo(tag, entity.cinemaId, entity.movieId, entity.sessionId, seats))
        }, { deferred.reject(it) })
        return deferred.promise()
    }

    fun getBookingUpdates(bookingId: String): Observable<Booking> = bookingsRepository.getBookingUpdates(bookingId)

    fun storeBooking(booking: Booking) = bookingsRepository.storeBooking(booking)

    /**
     * refresh and loyaltyMemberId are passed to the repository unchanged.
     */
    fun getSingleBooking(bookingId: String, cinemaId: String, refresh: Boolean, loyaltyMemberId: String?): Single<Booking> =
        bookingsRepository.getSingleBooking(bookingId, cinemaId, refresh, loyaltyMemberId)
}
