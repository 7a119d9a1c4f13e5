/*
 * Every call builds its URL with sessionUrl and then hands it to getSingle from ConnectApiBase
 * with no extra headers. The base class gets the queue, user session, settings and signing
 * providers from this constructor. The host is read from the settings on each call.
 */
package nz.co.garlerex.android.movie.abc.service.restdata

import android.net.Uri

import com.android.volley.RequestQueue
import com.google.inject.Inject

import io.reactivex.Single

import nz.co.garlerex.android.framework.service.responses.GetSeatPlanLayoutResponse
import nz.co.garlerex.android.framework.service.responses.GetSessionTicketsResponse
import nz.co.garlerex.android.framework.service.responses.GetTicketsForBarcodeResponse
import nz.co.garlerex.android.movie.abc.appservice.IUserSessionService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings
import nz.co.garlerex.android.movie.abc.service.ConnectApiBase
import nz.co.garlerex.android.movie.abc.service.restdata.headers.DateAndIdProvider
import nz.co.garlerex.android.movie.abc.service.restdata.headers.HmacProvider
import nz.co.garlerex.android.movie.abc.service.restdata.params.GetTicketsForBarcodeParams
import nz.co.garlerex.android.movie.mobileApi.models.GetTicketsRequest

/**
 * GETs under {hostUrl}/WSVistaWebClient/RESTData.svc/cinemas/{cinemaId}/sessions/{sessionId}.
 */
class RestDataApiImpl @Inject constructor(
    private val connectivitySettings: ConnectivitySettings,
    requestQueue: RequestQueue,
    userSessionService: IUserSessionService,
    vistaSettings: VistaSettings,
    hmacProvider: HmacProvider,
    dateAndIdProvider: DateAndIdProvider
) : ConnectApiBase(requestQueue, userSessionService, vistaSettings, hmacProvider, dateAndIdProvider), IRestDataApi {

    /**
     * appendPath encodes the cinema and session ids, while the fixed prefix and path are added
     * unencoded. For example, ("1", "42", "seat-plan") gives
     * "{hostUrl}/WSVistaWebClient/RESTData.svc/cinemas/1/sessions/42/seat-plan".
     */
    private fun sessionUrl(cinemaId: String, sessionId: String, path: String): Uri.Builder =
        Uri.parse(connectivitySettings.hostUrl).buildUpon()
            .appendEncodedPath("WSVistaWebClient/RESTData.svc/cinemas")
            .appendPath(cinemaId)
            .appendPath("sessions")
            .appendPath(sessionId)
            .appendEncodedPath(path)

    /**
     * userSessionId is added as a query parameter only when it is not null.
     */
    override fun getSeatPlanLayout(cinemaId: String, sessionId: String, userSessionId: String?): Single<GetSeatPlanLayoutResponse> {
        val url = sessionUrl(cinemaId, sessionId, "seat-plan")
            .apply { userSessionId?.let { appendQueryParameter("userSessionId", it) } }
            .build().toString()
        return getSingle(url, GetSeatPlanLayoutResponse::class.java, emptyMap())
    }

    override fun getTicketsForSession(request: GetTicketsRequest): Single<GetSessionTicketsResponse> {
        // The request's query string is appended after the URL is built, so it must supply its own
        // "?" and its own encoding.
        val url = sessionUrl(request.cinemaId, request.sessionId, "tickets").build().toString() + request.toUrlQueryString()
        return getSingle(url, GetSessionTicketsResponse::class.java, emptyMap())
    }

    /**
     * The voucher barcode is always sent and is encoded by the builder; the user session id is
     * added only when present.
     */
    override fun getTicketsForBarcode(params: GetTicketsForBarcodeParams): Single<GetTicketsForBarcodeResponse> {
        val url = sessionUrl(params.cinemaId, params.sessionId, "tickets-for-barcode")
            .appendQueryParameter("voucherBarcode", params.voucherBarcode)
            .apply { params.userSessionId?.let { appendQueryParameter("userSessionId", it) } }
            .build().toString()
        return getSingle(url, GetTicketsForBarcodeResponse::class.java, emptyMap())
    }
}
