/*
 * Sends HTTP requests through a shared Volley RequestQueue and returns the results either as
 * jdeferred Promises or as RxJava Singles. The retrying POST path treats two outcomes as an
 * expired session: an HTTP 400 or 401 error, or a successful body whose result code is
 * NoLoyaltyMember or MemberNotFound. In that case it asks the user session service to refresh the
 * token, then re-sends the same POST with one fewer retry until the count is spent. Requests
 * queued through enqueueRequest get a 30 s timeout and no Volley-level retries, while post and
 * delete add to the queue directly. DELETE bodies are signed: buildHeader attaches the optional
 * API token plus date, request-id and HMAC headers taken from the injected providers.
 */
package nz.co.garlerex.android.movie.abc.service

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError

import io.reactivex.Single

import java.net.HttpURLConnection

import nz.co.garlerex.android.framework.service.responses.IResponse
import nz.co.garlerex.android.movie.abc.appservice.IUserSessionService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionToken
import nz.co.garlerex.android.movie.abc.service.restdata.headers.DateAndIdProvider
import nz.co.garlerex.android.movie.abc.service.restdata.headers.HmacProvider
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyDeleteRequest
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyGetRequest
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyJsonRequest
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyPostRequest
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

import org.jdeferred.Deferred
import org.jdeferred.DonePipe
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

abstract class ConnectApiBase(
    private val requestQueue: RequestQueue,
    private val userSessionService: IUserSessionService,
    private val vistaSettings: VistaSettings,
    private val hmacProvider: HmacProvider,
    private val dateAndIdProvider: DateAndIdProvider) {

    /**
     * The retries value counts token refreshes, so retries = 2 allows up to three sends and two
     * refreshes, all without extra headers.
     */
    fun <TResponse : IResponse> postWithRetry(url: String, requestBody: String, responseClass: Class<TResponse>, retries: Int): Promise<TResponse, VolleyError, String> {
        return postWithRetry(url, requestBody, responseClass, retries, null)
    }

    private fun <TResponse : IResponse> postWithRetry(url: String, requestBody: String, responseClass: Class<TResponse>, retries: Int, headers: Map<String, String>?): Promise<TResponse, VolleyError, String> {
        val deferred = DeferredObject<TResponse, VolleyError, String>()

        // Both listeners settle the same deferred, either directly or through loginAndRetryPost,
        // which settles it only after the re-sent request completes.
        val request = VistaVolleyPostRequest(url, requestBody, responseClass,
            Response.Listener {
                if (isUnauthorised(it)) {
                    loginAndRetryPost(deferred, url, requestBody, responseClass, retries)
                } else {
                    deferred.resolve(it)
                }
            },
            Response.ErrorListener {
                if (isUnauthorised(it)) {
                    loginAndRetryPost(deferred, url, requestBody, responseClass, retries)
                } else {
                    deferred.reject(it)
                }
            }, headers?.toMutableMap() ?: HashMap())
        enqueueRequest(request)
        return deferred.promise()
    }

    /**
     * This is a plain GET with no headers and no session handling, so any Volley error rejects the
     * promise unchanged.
     */
    open fun <TResponse : IResponse> get(url: String, responseClass: Class<TResponse>): Promise<TResponse, VolleyError, String> {
        val deferred = DeferredObject<TResponse, VolleyError, String>()

        enqueueRequest(
            VistaVolleyGetRequest(url, responseClass, Response.Listener { deferred.resolve(it) }, Response.ErrorListener { deferred.reject(it) })
        )

        return deferred.promise()
    }

    private fun <TResponse : IResponse> loginAndRetryPost(deferred: Deferred<TResponse, VolleyError, String>, url: String, requestBody: String, responseClass: Class<TResponse>, retries: Int) {
        // Trace for retries = 1: an unauthorised reply triggers a refresh and a re-send with 0. A
        // second unauthorised reply reaches this check with 0 and rejects with a synthetic 401.
        if (retries > 0) {
            userSessionService
                .refreshTokenPromise()
                .then(DonePipe<UserSessionToken, TResponse, VolleyError, String> { _ -> postWithRetry(url, requestBody, responseClass, retries - 1) })
                .always { state, result, error ->

                when (state) {
                    // A failed refresh and a failed re-send both reject the caller's deferred. The
                    // always callback runs only once the pipe has settled, so the remaining branch
                    // does nothing.
                    org.jdeferred.Promise.State.REJECTED -> deferred.reject(error)

                    org.jdeferred.Promise.State.RESOLVED -> deferred.resolve(result)

                    else -> Unit
                }
            }
        } else {
            // The synthetic error carries only the 401 status, with no body or headers, so callers
            // can test networkResponse.statusCode just as for a real rejection.
            deferred.reject(VolleyError(NetworkResponse(HttpURLConnection.HTTP_UNAUTHORIZED, null, null, false)))
        }
    }

    fun <TResponse : IResponse> postWithPreLogin(url:String, requestBody:String, responseClass: Class<TResponse>): Promise<TResponse, VolleyError, String> {
        return postWithPreLogin(url, requestBody, responseClass, null)
    }

    /**
     * Passing zero retries means an unauthorised outcome is never refreshed; it rejects at once
     * with the synthetic 401 from loginAndRetryPost.
     */
    fun <TResponse : IResponse> postWithPreLogin(url:String, requestBody: String, responseClass: Class<TResponse>, headers: Map<String, String>?): Promise<TResponse, VolleyError, String> {
        return postWithRetry(url, requestBody, responseClass, 0, headers)
    }

    fun <TResponse : Any> getSingle(url: String, responseClass: Class<TResponse>, headers: Map<String, String>): Single<TResponse> {
        // Single.create is lazy, so the request is queued on each subscription rather than when
        // getSingle is called. tryOnError drops an error that arrives after disposal instead of
        // passing it to RxJava's global handler.
        return Single.create {
            enqueueRequest(VistaVolleyGetRequest(url, responseClass,
                Response.Listener { response -> it.onSuccess(response) },
                Response.ErrorListener { error -> it.tryOnError(error) }, headers))
        }
    }

    private fun getMaxRetries() = 0
    private fun getBackoffMultiplier() = 1.0f
    private fun getTimeoutMs() = 30000

    /**
     * All Promise-based calls and getSingle pass through here, so changing these values changes
     * their behaviour. With 0 Volley retries, a timeout fails after 30000 ms without a second
     * attempt.
     */
    fun <T> enqueueRequest(request: VistaVolleyJsonRequest<T>) {
        request.retryPolicy = DefaultRetryPolicy(getTimeoutMs(), getMaxRetries(), getBackoffMultiplier())
        requestQueue.add(request)
    }

    /**
     * This request is added to the queue directly, so it keeps its own retry policy instead of the
     * one from enqueueRequest, and it has no session refresh.
     */
    fun <T : Any> post(url: String, body: String, responseClass: Class<T>, headers: Map<String, String>?): Single<T> {
        return Single.create<T> { single ->
            requestQueue.add(VistaVolleyPostRequest(url, body, responseClass,
                Response.Listener { response -> single.onSuccess(response) },
                Response.ErrorListener { e -> single.tryOnError(e) },
                headers?.toMutableMap() ?: HashMap()))
        }
    }

    fun <T : Any> delete(url: String, body: String, responseClass: Class<T>): Single<T> {
        // Headers are built eagerly when delete is called, so every subscription to the returned
        // Single resends the same date, request id and HMAC.
        val headers = buildHeader(body)
        return Single.create { emitter ->
            requestQueue.add(VistaVolleyDeleteRequest(url, body, responseClass,
                Response.Listener { emitter.onSuccess(it) },
                Response.ErrorListener { emitter.tryOnError(it) },
                headers))
        }
    }

    private fun buildHeader(json: String): HashMap<String, String> {
        val headers = HashMap<String, String>()

        // The token header is added only when the setting is non-null and non-blank.
        vistaSettings.connectApiToken.takeIf { !it.isNullOrBlank() }?.also {
            headers["ConnectApiToken"] = it
        }

        // Date and id are read once so the same values feed both the HMAC and their own headers;
        // reading the providers again could sign values that differ from those sent.
        val dateHeader = dateAndIdProvider.dateHeader
        val idHeader = dateAndIdProvider.requestIdHeader

        val hmac = hmacProvider.getHmacHeader(dateHeader.value, idHeader.value, json)
        headers[hmac.name] = hmac.value
        headers[dateHeader.name] = dateHeader.value
        headers[idHeader.name] = idHeader.value

        return headers
    }

    /**
     * A null response counts as authorised, so it resolves the promise instead of triggering a
     * refresh.
     */
    private fun isUnauthorised(response: IResponse?): Boolean {
        return response?.let {
            when (it.result) {
                ResultCode.NoLoyaltyMember, ResultCode.MemberNotFound -> true
                else -> false
            }
        } ?: false
    }

    private fun isUnauthorised(error: VolleyError): Boolean {
        // Errors without a network response, such as timeouts or lost connections, give a null
        // code and are rejected rather than retried.
        val code = error.networkResponse?.statusCode

        return code == 400 || code == 401
    }
}
