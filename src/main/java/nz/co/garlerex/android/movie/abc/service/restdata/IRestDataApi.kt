/*
 * Three session-scoped reads, each returned as an RxJava Single keyed by cinema and session ids.
 * The seat plan and barcode reads may also carry the user's session id.
 */
package nz.co.garlerex.android.movie.abc.service.restdata

import io.reactivex.Single

import nz.co.garlerex.android.framework.service.responses.GetSeatPlanLayoutResponse
import nz.co.garlerex.android.framework.service.responses.GetSessionTicketsResponse
import nz.co.garlerex.android.framework.service.responses.GetTicketsForBarcodeResponse
import nz.co.garlerex.android.movie.abc.service.restdata.params.GetTicketsForBarcodeParams
import nz.co.garlerex.android.movie.mobileApi.models.GetTicketsRequest

/**
 * Session data of the Connect REST service: seat layouts and ticket types. Failures are the
 * VolleyError.
 */
interface IRestDataApi {
    /**
     * userSessionId is optional and may be null.
     */
    fun getSeatPlanLayout(cinemaId: String, sessionId: String, userSessionId: String?): Single<GetSeatPlanLayoutResponse>

    /**
     * Takes the same request type as the mobile API's tickets call but returns the REST service's
     * response type.
     */
    fun getTicketsForSession(request: GetTicketsRequest): Single<GetSessionTicketsResponse>

    /**
     * The ticket types a voucher barcode can be redeemed for at a session.
     */
    fun getTicketsForBarcode(params: GetTicketsForBarcodeParams): Single<GetTicketsForBarcodeResponse>
}
