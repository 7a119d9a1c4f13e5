/*
 * Implements the booking store over BookingStorage and the mobile API. Every server fetch first
 * obtains a user session id, maps each entity to a Booking, and passes it through store. Store
 * fills in the member id and cinema, flags changes and writes the booking. Callers then receive
 * the stored copy, reread from storage. getBooking prefers storage and falls back to the server,
 * and the parent and child lookups are built on it.
 */
package nz.co.garlerex.android.movie.abc.feature.bookings

import com.google.inject.Inject
import io.reactivex.Observable
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.db.BookingStorage
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import nz.co.garlerex.android.movie.abc.utils.hasSameSessionCompareTo
import nz.co.garlerex.android.movie.mobileApi.models.GetSingleBookingRequest
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

class BookingsRepositoryImpl @Inject constructor(
    private val bookingStorage: BookingStorage,
    private val mobileApi: MobileApi,
    private val userSessionManager: UserSessionManager,
    private val cinemaService: CinemaService
) : BookingsRepository {

    override fun getBookings(useCache: Boolean, loyaltyMemberId: String?): Single<List<Booking>> {
        // With no member, only bookings without a member id are returned and the server is never
        // asked.
        if (loyaltyMemberId == null) return Single.fromCallable { getBookingsFromStorage(null) }
        // The cache answers once it holds any of the member's bookings; before that the server is asked.
        if (useCache) return Single.fromCallable { getBookingsFromStorage(loyaltyMemberId) }
            .flatMap { stored -> if (stored.any { it.loyaltyMemberId == loyaltyMemberId }) Single.just(stored) else getBookings(false, loyaltyMemberId) }
        // For a server fetch, the member's bookings are stored one by one and then the whole store
        // is reread, so device bookings without a member come back too.
        return userSessionManager.getUserSessionId()
            .flatMap { mobileApi.getBookings(it, loyaltyMemberId) }
            .map { bookings ->
                bookings.map { it.toDomain() }.forEach { store(it, loyaltyMemberId) }
                getBookingsFromStorage(loyaltyMemberId)
            }
    }

    /**
     * A booking with no member id belongs to the device and matches any member; e.g. with stored
     * member ids null, A and B, asking for A returns the null one and A.
     */
    override fun getBookingsFromStorage(loyaltyMemberId: String?): List<Booking> =
        bookingStorage.loadBookings().filter { it.loyaltyMemberId.isNullOrEmpty() || it.loyaltyMemberId == loyaltyMemberId }

    override fun getLocalBooking(bookingId: String?): Booking? = bookingStorage.loadBookingDetailsForId(bookingId)

    /**
     * Deferred so storage is read on subscription. A missing booking is fetched with an empty
     * cinema id and refresh true, so a failed fetch reaches the caller as an error.
     */
    override fun getBooking(bookingId: String, loyaltyMemberId: String?): Single<Booking> = Single.defer {
        getLocalBooking(bookingId)?.let { Single.just(it) } ?: getSingleBooking(bookingId, "", true, loyaltyMemberId)
    }

    override fun getSingleBooking(bookingId: String, cinemaId: String, refresh: Boolean, loyaltyMemberId: String?): Single<Booking> =
        userSessionManager.getUserSessionId()
            .flatMap { mobileApi.getSingleBooking(bookingId, GetSingleBookingRequest(it, cinemaId)) }
            .map { store(it.toDomain(), loyaltyMemberId) }
            .onErrorResumeNext { error ->
                val local = getLocalBooking(bookingId)
                // The stored copy stands in for a failed fetch only when refresh is false and a
                // copy exists; e.g. offline with refresh true, the error passes on.
                if (refresh || local == null) Single.error(error) else Single.just(local)
            }

    override fun getSingleBookingPromise(bookingId: String, cinemaId: String, refresh: Boolean, loyaltyMemberId: String?): Promise<Booking, Throwable, TaskSuccessState> {
        val deferred = DeferredObject<Booking, Throwable, TaskSuccessState>()
        // Subscribes at once, so the fetch starts when this method is called, before anyone
        // observes the promise.
        getSingleBooking(bookingId, cinemaId, refresh, loyaltyMemberId).subscribe({ deferred.resolve(it) }, { deferred.reject(it) })
        return deferred.promise()
    }

    /**
     * Every emission of the stored list is flattened and filtered to this id, so each store of the
     * booking emits it again.
     */
    override fun getBookingUpdates(bookingId: String): Observable<Booking> =
        bookingStorage.getBookingsUpdates().flatMapIterable { it }.filter { it.vistaBookingId == bookingId }

    /**
     * A booking that is not linked fails with NoSuchElementException.
     */
    override fun getParentBooking(bookingId: String, loyaltyMemberId: String?): Single<Booking> =
        getBooking(bookingId, loyaltyMemberId).flatMap { booking ->
            if (booking.isLinkedBooking) getBooking(booking.LinkedBookingId, loyaltyMemberId)
            else Single.error(NoSuchElementException("Booking $bookingId is not linked"))
        }

    override fun getChildBookings(bookingId: String, loyaltyMemberId: String?): Single<List<Booking>> =
        getBooking(bookingId, loyaltyMemberId).flatMap { booking ->
            val storedChildIds = bookingStorage.loadBookings().filter { it.LinkedBookingId == bookingId }.map { it.vistaBookingId }
            // Ids from the server's list and from stored bookings that point back here are merged
            // without duplicates and fetched in order. One failed lookup fails the whole list.
            Observable.fromIterable((booking.childBookingIds.orEmpty() + storedChildIds).distinct())
                .concatMapSingle { getBooking(it, loyaltyMemberId) }
                .toList()
        }

    override fun storeBooking(booking: Booking) = bookingStorage.store(listOf(booking))

    override fun storeBookings(bookings: List<Booking>) = bookingStorage.store(bookings)

    override fun deleteMemberBookings(memberId: String) = bookingStorage.deleteMemberBookings(memberId)

    override fun deleteAllBookings() = bookingStorage.deleteAllBookings()

    /**
     * A booking whose session or seats changed since it was stored is marked updated, so its page
     * tells the user.
     */
    private fun store(booking: Booking, loyaltyMemberId: String?): Booking {
        // The previously stored copy, read before it is overwritten, supplies fallbacks and the
        // baseline for the change check.
        val local = getLocalBooking(booking.vistaBookingId)
        // A member id sent by the server wins, then the caller's, then the stored one.
        if (booking.loyaltyMemberId.isNullOrEmpty()) booking.loyaltyMemberId = loyaltyMemberId ?: local?.loyaltyMemberId
        // The cinema is looked up by id, falling back to the stored one, and every session shares
        // it.
        booking.cinema = cinemaService.getCinemaForIdSync(booking.cinemaId) ?: local?.cinema
        booking.sessions.forEach { it.cinema = booking.cinema }
        // Once marked updated, a booking stays so on later stores; a booking stored for the first
        // time is never marked.
        booking.updated = local != null && (local.updated || !local.hasSameSessionCompareTo(booking))
        bookingStorage.store(listOf(booking))
        // Returns the reread stored copy, or the given booking if the reread finds nothing.
        return getLocalBooking(booking.vistaBookingId) ?: booking
    }
}
