/*
 * Sends the app's mobile API calls through a Volley queue. Replies come back either as jdeferred
 * promises (cinemas, sessions, in-app messages, help) or as RxJava Single and Completable values
 * (the rest). Every call builds its URL from the base address in the settings. It then picks the
 * get or post request class depending on whether a JSON body is given, and takes its headers from
 * headers. Promise calls reject with the raw VolleyError, while the Rx calls first pass it through
 * mapToDomainError.
 */
package nz.co.garlerex.android.movie.abc.service

import android.net.Uri

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.JsonElement
import com.google.inject.Inject

import io.reactivex.Completable
import io.reactivex.Single

import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.service.restdata.headers.DateAndIdProvider
import nz.co.garlerex.android.movie.abc.service.restdata.headers.HmacProvider
import nz.co.garlerex.android.movie.mobileApi.models.BookingEntity
import nz.co.garlerex.android.movie.mobileApi.models.BookingTagInfoEntity
import nz.co.garlerex.android.movie.mobileApi.models.CinemaRecommendationApiResponse
import nz.co.garlerex.android.movie.mobileApi.models.CinemaRecommendationRequest
import nz.co.garlerex.android.movie.mobileApi.models.ConcessionRecommendationApiResponse
import nz.co.garlerex.android.movie.mobileApi.models.ConcessionRecommendationRequest
import nz.co.garlerex.android.movie.mobileApi.models.ConfirmOrderResponse
import nz.co.garlerex.android.movie.mobileApi.models.FilmEntity
import nz.co.garlerex.android.movie.mobileApi.models.FilmRecommendationApiResponse
import nz.co.garlerex.android.movie.mobileApi.models.FilmRecommendationRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetCinemasRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetConcessionItemsGroupedByTabsResponse
import nz.co.garlerex.android.movie.mobileApi.models.GetConcessionsRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetFeedbackAvailabilityRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetFilmsRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetHelpRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetInAppMessagesRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetSessionsRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetSingleBookingRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetTicketsForSessionResponse
import nz.co.garlerex.android.movie.mobileApi.models.GetTicketsRequest
import nz.co.garlerex.android.movie.mobileApi.models.InAppMessageEntity
import nz.co.garlerex.android.movie.mobileApi.models.MobileCinema
import nz.co.garlerex.android.movie.mobileApi.models.PaymentMethodEntity
import nz.co.garlerex.android.movie.mobileApi.models.PaymentMethodsRequest
import nz.co.garlerex.android.movie.mobileApi.models.PaymentRequest
import nz.co.garlerex.android.movie.mobileApi.models.QueryPaymentParametersRequest
import nz.co.garlerex.android.movie.mobileApi.models.QueryPaymentParametersResponse
import nz.co.garlerex.android.movie.mobileApi.models.RefundBookingRequest
import nz.co.garlerex.android.movie.mobileApi.models.SendFeedbackRequest
import nz.co.garlerex.android.movie.mobileApi.models.SessionEntity
import nz.co.garlerex.android.movie.mobileApi.models.mapToDomainError
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi
import nz.co.garlerex.android.movie.mobileApi.service.MobileApiGetRequest
import nz.co.garlerex.android.movie.mobileApi.service.MobileApiPostRequest

import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

import unnamed.JsonSerializerUtils

/**
 * The mobile API under the apiV1Url setting. Every request carries the JSON and connect API token
 * headers; a request with a body is also signed (Date, RequestId and Hmac headers), as in
 * NewMobileApiImpl. The loyalty session token, when there is one, goes in the loyaltySessionToken
 * header.
 */
class MobileApiImpl @Inject constructor(
    private val connectivitySettings: ConnectivitySettings,
    private val requestQueue: RequestQueue,
    private val hmacProvider: HmacProvider,
    private val dateAndIdProvider: DateAndIdProvider
) : MobileApi {

    /**
     * Read again on every use, so a changed apiV1Url applies to the next request built.
     */
    private val baseUrl: String
        get() = connectivitySettings.apiV1Url

    /**
     * Builds a fresh map for each request. Without a body or tokens, the map holds only
     * Content-Type and Accept.
     */
    private fun headers(body: String? = null, loyaltySessionToken: String? = null): Map<String, String> {
        val headers = hashMapOf("Content-Type" to "application/json", "Accept" to "application/json")
        body?.let {
            // The date and request id are read once into locals, so the values signed below are
            // exactly the values sent as headers.
            val dateHeader = dateAndIdProvider.dateHeader
            val requestIdHeader = dateAndIdProvider.requestIdHeader
            val hmacHeader = hmacProvider.getHmacHeader(dateHeader.value, requestIdHeader.value, it)
            headers[hmacHeader.name] = hmacHeader.value
            headers[dateHeader.name] = dateHeader.value
            headers[requestIdHeader.name] = requestIdHeader.value
        }
        // A null or blank token adds no header; for example, a token of spaces is dropped.
        connectivitySettings.connectApiToken?.takeIf { it.isNotBlank() }?.let { headers["ConnectApiToken"] = it }
        // Only single passes a token; promise and completable always pass null, so their requests
        // never carry this header.
        loyaltySessionToken?.let { headers["loyaltySessionToken"] = it }
        return headers
    }

    /**
     * A null body picks MobileApiGetRequest with unsigned headers. Any non-null body, even an
     * empty string, picks MobileApiPostRequest and is signed.
     */
    private fun <T> request(url: String, body: String?, responseClass: Class<T>, loyaltySessionToken: String?,
                            listener: Response.Listener<T>, errorListener: Response.ErrorListener): Request<T> =
        if (body == null) {
            MobileApiGetRequest(url, responseClass, listener, errorListener, headers(null, loyaltySessionToken))
        } else {
            MobileApiPostRequest(url, body, responseClass, listener, errorListener, headers(body, loyaltySessionToken))
        }

    /**
     * The reply is converted on arrival; an empty reply reaches convert as null.
     */
    private fun <T, R> promise(url: String, body: String?, responseClass: Class<T>, convert: (T?) -> R?): Promise<R, VolleyError, String> {
        // Resolved by the success listener or rejected by the error listener; progress is never
        // notified here.
        val deferred = DeferredObject<R, VolleyError, String>()
        // The request is queued as soon as the method is called, not when callbacks are attached
        // to the returned promise.
        requestQueue.add(request(url, body, responseClass, null,
            Response.Listener { deferred.resolve(convert(it)) },
            Response.ErrorListener { deferred.reject(it) }))
        return deferred.promise()
    }

    /**
     * Nothing is sent until subscription, and each subscriber queues its own request. tryOnError
     * keeps an error that arrives after disposal from going to RxJava's global error handler.
     */
    private fun <T : Any> single(url: String, body: String?, responseClass: Class<T>, loyaltySessionToken: String? = null): Single<T> =
        Single.create { emitter ->
            requestQueue.add(request(url, body, responseClass, loyaltySessionToken,
                Response.Listener { emitter.onSuccess(it) },
                Response.ErrorListener { emitter.tryOnError(it.mapToDomainError()) }))
        }

    /**
     * The reply is parsed as any JSON element and then ignored, so any successful reply completes.
     */
    private fun completable(url: String, body: String?): Completable =
        Completable.create { emitter ->
            requestQueue.add(request(url, body, JsonElement::class.java, null,
                Response.Listener { emitter.onComplete() },
                Response.ErrorListener { emitter.tryOnError(it.mapToDomainError()) }))
        }

    /**
     * The cinema id is encoded and the path is appended unchanged. For example, ("7 A", "/help")
     * gives "{apiV1Url}/cinemas/7%20A/help", so path must start with "/" and carry its own query.
     */
    private fun cinemaUrl(cinemaId: String, path: String): String =
        "$baseUrl/cinemas/${Uri.encode(cinemaId)}$path"

    /**
     * A null reply resolves with null rather than an empty list, unlike getInAppMessages.
     */
    override fun getCinemas(request: GetCinemasRequest): Promise<List<MobileCinema>, VolleyError, String> =
        promise("$baseUrl/cinemas${request.toUrlQueryString()}", null, Array<MobileCinema>::class.java) { it?.toList() }

    override fun getSessions(request: GetSessionsRequest): Promise<List<SessionEntity>, VolleyError, String> =
        promise("$baseUrl/sessions${request.toUrlQueryString()}", null, Array<SessionEntity>::class.java) { it?.toList() }

    /**
     * orEmpty turns a null reply into an empty list, so callers always get a list.
     */
    override fun getInAppMessages(request: GetInAppMessagesRequest): Promise<List<InAppMessageEntity>, VolleyError, String> =
        promise("$baseUrl/in-app-messages${request.toUrlQueryString()}", null, Array<InAppMessageEntity>::class.java) { it?.toList().orEmpty() }

    /**
     * Carries a JSON body, so it goes out signed through the post request; the reply is discarded
     * and the promise resolves with Unit.
     */
    override fun getHelp(request: GetHelpRequest, cinemaId: String): Promise<Unit, VolleyError, String> =
        promise(cinemaUrl(cinemaId, "/help"), JsonSerializerUtils.toJson(request), JsonElement::class.java) { }

    /**
     * Failures arrive already mapped; the parsed array is turned into a list.
     */
    override fun getFilms(request: GetFilmsRequest): Single<List<FilmEntity>> =
        single("$baseUrl/films${request.toUrlQueryString()}", null, Array<FilmEntity>::class.java).map { it.toList() }

    /**
     * The query string sits inside the path argument because cinemaUrl appends the path unchanged
     * after the encoded cinema id.
     */
    override fun getConcessions(request: GetConcessionsRequest): Single<GetConcessionItemsGroupedByTabsResponse> =
        single(cinemaUrl(request.cinemaId, "/concessions${request.toUrlQueryString()}"), null, GetConcessionItemsGroupedByTabsResponse::class.java)

    /**
     * The session id is encoded like the cinema id, so a "/" in it cannot add a path segment.
     */
    override fun getTicketsForSession(request: GetTicketsRequest): Single<GetTicketsForSessionResponse> =
        single(cinemaUrl(request.cinemaId, "/sessions/${Uri.encode(request.sessionId)}/tickets${request.toUrlQueryString()}"),
            null, GetTicketsForSessionResponse::class.java)

    /**
     * No body, so the request is unsigned; it completes on any successful reply.
     */
    override fun getFeedbackAvailability(request: GetFeedbackAvailabilityRequest): Completable =
        completable("$baseUrl/feedback/availability", null)

    /**
     * The request is serialised to JSON, which makes this a signed post.
     */
    override fun sendFeedback(request: SendFeedbackRequest): Completable =
        completable("$baseUrl/feedback", JsonSerializerUtils.toJson(request))

    /**
     * The recommendation calls are the only ones that send loyaltySessionToken. query gives
     * "?territoryId=..." or an empty string when the territory id is null.
     */
    override fun getRecommendedFilms(request: FilmRecommendationRequest): Single<FilmRecommendationApiResponse> =
        single("$baseUrl/recommendations/films${query("territoryId" to request.territoryId)}", null,
            FilmRecommendationApiResponse::class.java, request.loyaltySessionToken)

    override fun getRecommendedCinemas(request: CinemaRecommendationRequest): Single<CinemaRecommendationApiResponse> =
        single("$baseUrl/recommendations/cinemas${query("territoryId" to request.territoryId)}", null,
            CinemaRecommendationApiResponse::class.java, request.loyaltySessionToken)

    /**
     * A null cinema id or operator code just drops that key. The two flags are always sent, as
     * "true" or "false", so the query is never empty.
     */
    override fun getRecommendationConcessions(request: ConcessionRecommendationRequest): Single<ConcessionRecommendationApiResponse> {
        val query = query(
            ConcessionRecommendationRequest.CINEMA_ID_KEY to request.cinemaId,
            ConcessionRecommendationRequest.CINEMA_OPERATOR_CODE_KEY to request.cinemaOperatorCode,
            ConcessionRecommendationRequest.EXCLUDE_UNAVAILABLE_PICKUP_KEY to request.excludeUnavailablePickup.toString(),
            ConcessionRecommendationRequest.EXCLUDE_UNAVAILABLE_DELIVERY_KEY to request.excludeUnavailableDelivery.toString())
        return single("$baseUrl/recommendations/concessions$query", null,
            ConcessionRecommendationApiResponse::class.java, request.loyaltySessionToken)
    }

    /**
     * Has a body, so it is a signed post even though it only reads data; the array becomes a list.
     */
    override fun getPaymentMethods(request: PaymentMethodsRequest): Single<List<PaymentMethodEntity>> =
        single("$baseUrl/payment-methods", JsonSerializerUtils.toJson(request), Array<PaymentMethodEntity>::class.java).map { it.toList() }

    /**
     * Signed post to the cinema's payment-parameters path, with the cinema id encoded.
     */
    override fun queryPaymentParameters(request: QueryPaymentParametersRequest, cinemaId: String): Single<QueryPaymentParametersResponse> =
        single(cinemaUrl(cinemaId, "/payment-parameters"), JsonSerializerUtils.toJson(request), QueryPaymentParametersResponse::class.java)

    /**
     * Signed post; the reply is parsed as ConfirmOrderResponse and failures arrive mapped.
     */
    override fun completeOrder(request: PaymentRequest): Single<ConfirmOrderResponse> =
        single("$baseUrl/orders/complete", JsonSerializerUtils.toJson(request), ConfirmOrderResponse::class.java)

    /**
     * A null userSessionId is left out; for example, (null, "M1") gives
     * "/bookings?loyaltyMemberId=M1".
     */
    override fun getBookings(userSessionId: String?, loyaltyMemberId: String): Single<List<BookingEntity>> =
        single("$baseUrl/bookings${query("userSessionId" to userSessionId, "loyaltyMemberId" to loyaltyMemberId)}", null,
            Array<BookingEntity>::class.java).map { it.toList() }

    /**
     * For example, "cinemaId=5" becomes "?cinemaId=5", while "?cinemaId=5" is kept as it is.
     */
    override fun getSingleBooking(bookingId: String, request: GetSingleBookingRequest): Single<BookingEntity> =
        // the request leaves out the "?" when it has no cinema id (BookingsRepository.getBooking)
        single("$baseUrl/bookings/${Uri.encode(bookingId)}${request.toUrlQueryString().let { if (it.startsWith("?")) it else "?$it" }}",
            null, BookingEntity::class.java)

    /**
     * Signed post whose reply is ignored; toSingleDefault turns completion into Unit.
     */
    override fun refundBooking(bookingId: String, request: RefundBookingRequest): Single<Unit> =
        completable("$baseUrl/bookings/${Uri.encode(bookingId)}/refund", JsonSerializerUtils.toJson(request)).toSingleDefault(Unit)

    /**
     * The tag is encoded, so "a/b" is sent as "a%2Fb".
     */
    override fun getBookingTagInfo(tag: String): Single<BookingTagInfoEntity> =
        single("$baseUrl/booking-tags/${Uri.encode(tag)}", null, BookingTagInfoEntity::class.java)

    /**
     * A builder with no scheme, host or path prints just the query. For example, ("a" to "x y",
     * "b" to null) gives "?a=x%20y", and all-null or no pairs give an empty string.
     */
    private fun query(vararg parameters: Pair<String, String?>): String =
        Uri.Builder().apply { parameters.forEach { (key, value) -> value?.let { appendQueryParameter(key, it) } } }
            .build().toString()
}
