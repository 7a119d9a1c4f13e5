/*
 * Connects the booking-collection REST call with local storage of each booking's collection state,
 * and exposes both as jdeferred promises. requestStartMyOrder asks the server to mark the booking
 * collected, then writes the returned pick-up number into the stored status, or a new one, before
 * resolving. getCollectionStatus only reads local storage, and updateCollectionStatus only writes
 * to it.
 */
package nz.co.garlerex.android.movie.abc.appservice

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.db.BookingCollectionStatusStorage
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingCollectionStatus
import nz.co.garlerex.android.movie.abc.service.restbooking.IRestBookingApi
import nz.co.garlerex.android.movie.abc.service.restbooking.MarkBookingAsCollectedRequest
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

class BookingCollectionService @Inject constructor(
    private val restBookingApi: IRestBookingApi,
    private val storage: BookingCollectionStatusStorage,
    private val connectivitySettings: ConnectivitySettings
) : IBookingCollectionService {

    /**
     * Marks the booking collected for its concessions only; the cinema answers with the pick-up
     * number, which is stored with the booking's state.
     */
    override fun requestStartMyOrder(booking: Booking): Promise<BookingCollectionStatus, Throwable, String> {
        val deferred = DeferredObject<BookingCollectionStatus, Throwable, String>()
        // A booking without a cinema uses an empty cinema id, both in the request and as part of
        // the storage key.
        val cinemaId = booking.cinema?.id ?: ""
        val request = MarkBookingAsCollectedRequest(cinemaId, booking.vistaBookingId, true,
            OptionalClientId = connectivitySettings.clientId, OptionalClientClass = connectivitySettings.clientClass)
        restBookingApi.markBookingAsCollected(request)
            .done { response ->
                val status = storage.load(booking.vistaBookingId, cinemaId) ?: BookingCollectionStatus(booking.vistaBookingId, cinemaId, false, null)
                status.pickUpNumber = response.pickupNumber
                storage.store(status)
                deferred.resolve(status)
            }
            .fail { deferred.reject(it) }
        return deferred.promise()
    }

    /**
     * Resolves at once with whatever storage holds, which can be null when no status has been
     * stored yet.
     */
    override fun getCollectionStatus(booking: Booking): Promise<BookingCollectionStatus, Throwable, String> =
        DeferredObject<BookingCollectionStatus, Throwable, String>()
            .resolve(storage.load(booking.vistaBookingId, booking.cinema?.id ?: ""))
            .promise()

    override fun updateCollectionStatus(status: BookingCollectionStatus) = storage.store(status)
}
