package nz.co.garlerex.android.movie.abc.service.restbooking

import nz.co.garlerex.android.framework.service.responses.MarkCollectedResponse

import org.jdeferred.Promise

/**
 * The booking service of the Connect REST API.
 */
interface IRestBookingApi {
    /**
     * Tells the cinema the booking was collected (or, with PrepareConcessionsOnly, that its food
     * can be prepared); a result other than OK rejects with the server's error description.
     */
    fun markBookingAsCollected(markBookingAsCollectedRequest: MarkBookingAsCollectedRequest): Promise<MarkCollectedResponse, Throwable, String>
}
