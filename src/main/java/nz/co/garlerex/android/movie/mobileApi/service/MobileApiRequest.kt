/*
 * Base of the GET and POST mobile API requests, built on Volley's JsonRequest, which sends the
 * body as JSON and hands the parsed value to listener or the error to errorListener.
 */
package nz.co.garlerex.android.movie.mobileApi.service

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest

import nz.co.garlerex.android.movie.abc.service.volley.requests.GsonProvider

import timber.log.Timber

/**
 * A JSON request to the mobile API. It sends exactly the headers it is given, parses the reply
 * into responseClass (an empty reply gives null) and is never retried by the queue.
 */
abstract class MobileApiRequest<T>(
    method: Int,
    url: String,
    requestBody: String?,
    private val responseClass: Class<T>,
    listener: Response.Listener<T>,
    errorListener: Response.ErrorListener,
    private val headers: Map<String, String>
) : JsonRequest<T>(method, url, requestBody, listener, errorListener) {

    init {
        // Timeout of 30000 ms, zero retries and backoff multiplier 1, so a slow reply fails once
        // after 30 seconds instead of being sent again.
        retryPolicy = DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, 1f)
    }

    /**
     * Returns a fresh mutable copy on each call, so changes Volley makes to it never reach the map
     * given at construction.
     */
    override fun getHeaders(): MutableMap<String, String> = headers.toMutableMap()

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> =
        try {
            // Decodes the bytes in the charset named by the Content-Type header, or in UTF-8 when
            // the header names none.
            val json = String(response.data, charset(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))
            // Cache headers come from the reply, so Volley's cache entry follows the server's
            // cache directives.
            Response.success(GsonProvider.v2Gson.fromJson(json, responseClass), HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: Exception) {
            // Any failure, in decoding or in Gson, becomes a ParseError delivered to errorListener
            // rather than an exception thrown to the queue.
            Timber.e(e, "Cannot parse the reply of $url")
            Response.error(ParseError(e))
        }

    companion object {
        const val DEFAULT_TIMEOUT_MS = 30000
    }
}
