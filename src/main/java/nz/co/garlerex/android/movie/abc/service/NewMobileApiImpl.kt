/*
 * Wraps Volley requests to the mobile API in RxJava Singles. Each public call builds a URL from
 * the configured v1 base URL and hands it to a GET or POST helper. The helper builds the headers,
 * adds the request to the shared queue, and completes the Single from Volley's success or error
 * listener. Nothing is sent until the Single is subscribed, so headers are created again for every
 * subscription. POST bodies get date, request-id and HMAC headers, and authenticate maps some HTTP
 * error responses to domain errors.
 */
package nz.co.garlerex.android.movie.abc.service

import android.net.Uri
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.JsonParser
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.service.restdata.headers.DateAndIdProvider
import nz.co.garlerex.android.movie.abc.service.restdata.headers.HmacProvider
import nz.co.garlerex.android.movie.mobileApi.models.AppLaunchDataRequest
import nz.co.garlerex.android.movie.mobileApi.models.AppLaunchDataResponse
import nz.co.garlerex.android.movie.mobileApi.models.GetCinemasRequest
import nz.co.garlerex.android.movie.mobileApi.models.MobileCinema
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import nz.co.garlerex.android.movie.mobileApi.models.featuremanager.FeatureResponseEntity
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyModel
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyRequest
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyResponse
import nz.co.garlerex.android.movie.mobileApi.service.MobileApiGetRequest
import nz.co.garlerex.android.movie.mobileApi.service.MobileApiPostRequest
import nz.co.garlerex.android.movie.mobileApi.service.NewMobileApi
import org.joda.time.DateTime
import unnamed.JsonSerializerUtils
import io.reactivex.Single

class NewMobileApiImpl @Inject constructor(
    private val connectivitySettings: ConnectivitySettings,
    private val requestQueue: RequestQueue,
    private val hmacProvider: HmacProvider,
    private val dateAndIdProvider: DateAndIdProvider
) : NewMobileApi {

    /**
     * Always sets JSON content headers. When a body is given, it reads the date and request-id
     * values once and passes those same values, with the body, to the HMAC provider, so the
     * headers sent match what was signed.
     */
    private fun createDefaultHeaders(body: String? = null): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["Accept"] = "application/json"
        body?.let {
            val dateHeader = dateAndIdProvider.dateHeader
            val requestIdHeader = dateAndIdProvider.requestIdHeader

            // This local name shadows the injected provider and holds the returned HMAC header
            // from here on.
            val hmacProvider = hmacProvider.getHmacHeader(
                dateHeader.value,
                requestIdHeader.value,
                body
            )

            val hmacPair = hmacProvider.name to hmacProvider.value
            headers[hmacPair.first] = hmacPair.second

            val datePair = dateHeader.name to dateHeader.value
            headers[datePair.first] = datePair.second

            val requestIdPair = requestIdHeader.name to requestIdHeader.value
            headers[requestIdPair.first] = requestIdPair.second
        }

        val apiToken = connectivitySettings.connectApiToken

        // A null or blank token is left out rather than sent empty.
        if (!apiToken.isNullOrBlank()) {
            headers["ConnectApiToken"] = apiToken
        }

        return headers
    }

    /**
     * Passes the reified type's class so callers can write get<Type>(url, headers).
     */
    private inline fun <reified T : Any> get(
        url: String,
        headers: MutableMap<String, String>?
    ): Single<T> {
        return get(url, T::class.java, headers)
    }

    private fun <T : Any> get(
        url: String,
        responseClass: Class<T>,
        headers: MutableMap<String, String>?
    ): Single<T> {

        // The work happens inside create, so each subscriber builds its own headers and sends its
        // own request.
        return Single.create<T> { emitter ->
            val networkHeaders = createDefaultHeaders()

            // Caller headers are merged after the defaults, so a caller entry with the same name
            // replaces the default one.
            if (headers != null && headers.isNotEmpty()) {
                networkHeaders.putAll(headers)
            }

            val request = MobileApiGetRequest(
                url,
                responseClass,
                Response.Listener { response -> emitter.onSuccess(response) },
                Response.ErrorListener { error -> emitter.tryOnError(error) },
                networkHeaders
            )

            requestQueue.add(request)
        }
    }

    private inline fun <reified T> getList(
        url: String,
        headers: MutableMap<String, String>?
    ): Single<Array<T>> {
        // An empty array of the reified type gives the array class, for example
        // Array<MobileCinema>, which the request uses to parse a JSON array response.
        return getList(url, arrayOfNulls<T>(0).javaClass as Class<Array<T>>, headers)
    }

    private fun <T> getList(
        url: String,
        responseClass: Class<Array<T>>,
        headers: MutableMap<String, String>?
    ): Single<Array<T>> {

        return Single.create<Array<T>> { emitter ->
            val networkHeaders = createDefaultHeaders()

            if (headers != null && headers.isNotEmpty()) {
                networkHeaders.putAll(headers)
            }

            val request = MobileApiGetRequest(
                url,
                responseClass,
                Response.Listener { response -> emitter.onSuccess(response) },
                Response.ErrorListener { error -> emitter.tryOnError(error) },
                networkHeaders
            )

            requestQueue.add(request)
        }
    }

    private inline fun <reified T : Any> post(
        url: String,
        body: String,
        headers: MutableMap<String, String>?
    ): Single<T> {
        return post(url, body, T::class.java, headers)
    }

    private fun <T : Any> post(
        url: String,
        body: String,
        responseClass: Class<T>,
        headers: MutableMap<String, String>?
    ): Single<T> {

        return Single.create<T> { emitter ->
            val networkHeaders = createDefaultHeaders(body)

            if (headers != null && headers.isNotEmpty()) {
                networkHeaders.putAll(headers)
            }

            val request = MobileApiPostRequest(
                url,
                body,
                responseClass,
                Response.Listener { emitter.onSuccess(it) },
                Response.ErrorListener { emitter.tryOnError(it) },
                networkHeaders
            )

            requestQueue.add(request)
        }
    }

    override fun authenticate(
        request: AuthenticateLoyaltyRequest,
        loyaltySessionToken: String?
    ): Single<AuthenticateLoyaltyModel> {
        val endpoint = "${connectivitySettings.apiV1Url}/loyalty/authenticate"
        val body = JsonSerializerUtils.toJson(request)

        // The session header is added only when a token is present; otherwise the POST helper gets
        // null and sends only the default headers.
        val headers: MutableMap<String, String>? = loyaltySessionToken?.let {
            hashMapOf("loyaltySessionToken" to it)
        }

        // The response is converted to the domain model with the time at which the mapping runs.
        return post<AuthenticateLoyaltyResponse>(endpoint, body, headers)
            .map { response ->
                response.toDomain(DateTime.now())
            }
            .onErrorResumeNext { error: Throwable ->
                if (error is VolleyError) {
                    val networkResponse = error.networkResponse
                    // The status code is null when the error has no network response, and that
                    // case takes the else branch, which passes the original error on.
                    when (networkResponse?.statusCode) {
                        // HTTP 403 is reported as an expired loyalty access token.
                        403 -> {
                            Single.error<AuthenticateLoyaltyModel>(LoyaltyAccessTokenExpiredException())
                        }
                        400 -> {
                            // For 400, the response body is decoded as UTF-8 JSON and its
                            // errorCode field is read as an Int; a missing field gives null.
                            val jsonString = String(networkResponse.data, Charsets.UTF_8)
                            val parser = JsonParser()
                            val jsonObject = parser.parse(jsonString)
                            val errorCode = jsonObject.asJsonObject.get("errorCode")?.asInt
                            // 101 means an expired token; 100 or a missing code means a wrong password
                            when (errorCode) {
                                101 -> {
                                    Single.error<AuthenticateLoyaltyModel>(LoyaltyAccessTokenExpiredException())
                                }
                                100, null -> {
                                    // For example, a 400 with errorCode 100 or no errorCode
                                    // becomes a VolleyError whose message is the name of
                                    // MemberPasswordIncorrect.
                                    Single.error<AuthenticateLoyaltyModel>(VolleyError(ResultCode.MemberPasswordIncorrect.name))
                                }
                                else -> {
                                    // Any other code, such as 102, passes the original Volley
                                    // error on.
                                    Single.error<AuthenticateLoyaltyModel>(error)
                                }
                            }
                        }
                        else -> {
                            Single.error<AuthenticateLoyaltyModel>(error)
                        }
                    }
                } else {
                    // Errors that are not Volley errors, including any raised while mapping the
                    // response, pass through unchanged.
                    Single.error<AuthenticateLoyaltyModel>(error)
                }
            }
    }

    override fun getAppLaunchData(
        request: AppLaunchDataRequest
    ): Single<AppLaunchDataResponse> {
        // Only the encoded path is set, so the built string is the base URL and path exactly as
        // given, without re-encoding.
        val url = Uri.Builder().apply {
            encodedPath("${connectivitySettings.apiV1Url}/app-launch-data")
        }.build().toString()

        // The default headers passed here are merged over identical defaults inside get, so the
        // request still carries just the defaults.
        return get<AppLaunchDataResponse>(url, createDefaultHeaders())
    }

    override fun getCinemas(
        request: GetCinemasRequest
    ): Single<List<MobileCinema>> {

        val url = Uri.Builder().apply {
            // The query text is put unchanged into the encoded path, so the builder does not
            // escape it.
            val query = request.toUrlQueryString()
            encodedPath("${connectivitySettings.apiV1Url}/cinemas$query")
        }.build().toString()

        // The parsed array is converted to a List to match the interface's return type.
        return getList<MobileCinema>(url, createDefaultHeaders()).map { it.toList() }

    }

    override fun getFeatures(): Single<FeatureResponseEntity> {
        val url = "${connectivitySettings.apiV1Url}/features"
        // With null headers, the request carries only the default headers.
        return get<FeatureResponseEntity>(url, null)
    }
}
