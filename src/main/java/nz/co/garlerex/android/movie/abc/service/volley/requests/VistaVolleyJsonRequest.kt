/*
 * Base for the app's JSON Volley requests. It sets a single-attempt 60-second retry policy, merges
 * global and per-request headers, and turns the response body into a T using the Gson each
 * subclass supplies. Subclasses pick the HTTP method and deserializer. Volley calls getHeaders
 * when sending and parseNetworkResponse when the response arrives, and any parse failure reaches
 * the error listener as a ParseError.
 */
package nz.co.garlerex.android.movie.abc.service.volley.requests

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import com.google.gson.Gson

import java.io.UnsupportedEncodingException

import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings

import timber.log.Timber

/**
 * json based Volley request returning objects of type T.
 */
abstract class VistaVolleyJsonRequest<T>(method: Int, url: String, requestBody: String?, private val responseClass: Class<T>,
                                         listener: Response.Listener<T>?, errorListener: Response.ErrorListener?, private val additionalHeaders: Map<String, String>?)
    : JsonRequest<T>(method, url, requestBody, listener, errorListener) {

    /**
     * With zero retries the backoff multiplier has no effect, so a request that runs past 60 s
     * fails once with no second try.
     */
    init {
        val timeout = 60000 // current timeout is 60 seconds
        val retries = 0
        val backoffMultiplier = 1f
        setRetryPolicy(DefaultRetryPolicy(timeout, retries, backoffMultiplier))
    }

    /**
     * For requests with no extra headers; it passes null, which getHeaders skips.
     */
    constructor(method: Int, url: String, requestBody: String?, responseClass: Class<T>,
                listener: Response.Listener<T>?, errorListener: Response.ErrorListener?)
            : this(method, url, requestBody, responseClass, listener, errorListener, null)

    override fun getHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = mutableMapOf()
        headers.putAll(VistaSettings.INSTANCE.requestHeaders)
        if (additionalHeaders != null) {
            // Per-request headers go in last, so a key present in both maps takes the per-request
            // value.
            headers.putAll(additionalHeaders)
        }
        return headers
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> {

        try {
            // The charset comes from the Content-Type header and falls back to UTF-8 when that
            // header names none.
            val responseJson = String(response.data, charset(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))

            val responseObj = getDeserializer().fromJson(responseJson, responseClass)
            // parseCacheHeaders builds the cache entry that Volley expects with a success result.
            return com.android.volley.Response.success(responseObj,
                    HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
            Timber.e(e, "UnsupportedEncodingException")
            return com.android.volley.Response.error(ParseError(e))
        } catch (e: Exception) {
            Timber.e(e, "Exception")
            return com.android.volley.Response.error(ParseError(e))
        }

    }

    /**
     * Returns the Gson used to parse responses; the subclasses shown return either
     * GsonProvider.gson or GsonProvider.v2Gson.
     */
    abstract fun getDeserializer(): Gson
}
