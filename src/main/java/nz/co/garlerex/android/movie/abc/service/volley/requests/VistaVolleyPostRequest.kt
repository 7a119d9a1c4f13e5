/*
 * Builds signed POST requests. On construction it injects two header providers, then writes HMAC,
 * date and request-id headers into the map it was given, which the base class later reads in
 * getHeaders. The HMAC is computed from that same date, request id and body, so all three headers
 * describe one signing.
 */
package nz.co.garlerex.android.movie.abc.service.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson
import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.service.restdata.headers.DateAndIdProvider
import nz.co.garlerex.android.movie.abc.service.restdata.headers.HmacProvider


/**
 * Volley request for HTTP POST requests, returning objects of type T.
 */
open class VistaVolleyPostRequest<T>(url: String, requestBody: String,
                                     responseClass: Class<T>, listener: Response.Listener<T>,
                                     errorListener: Response.ErrorListener, headers: MutableMap<String, String>)
    : VistaVolleyJsonRequest<T>(Request.Method.POST, url, requestBody, responseClass, listener, errorListener, headers) {

    /**
     * Both fields are filled by injectMembers in init, and reading either before that call throws
     * UninitializedPropertyAccessException.
     */
    @Inject private lateinit var hmacProvider: HmacProvider
    @Inject private lateinit var dateAndIdProvider: DateAndIdProvider

    /**
     * Runs after the base constructor and changes the same map object the base class holds, so the
     * added headers reach getHeaders and the caller's map changes too.
     */
    init {
        // members inject
        Injection.getInjector().injectMembers(this)

        // add header for hmac
        val dateHeader = dateAndIdProvider.getDateHeader()
        val requestIdHeader = dateAndIdProvider.getRequestIdHeader()
        val requestId = requestIdHeader.value
        val date = dateHeader.value
        val hmacHeader = hmacProvider.getHmacHeader(date, requestId, requestBody)
        headers[hmacHeader.name] = hmacHeader.value

        headers[dateHeader.name] = date
        headers[requestIdHeader.name] = requestId
    }

    /**
     * Passes a fresh mutable map, since init writes the signing headers into it.
     */
    constructor(url: String, requestBody: String, responseClass: Class<T>,
                listener: Response.Listener<T>, errorListener: Response.ErrorListener)
            : this(url, requestBody, responseClass, listener, errorListener, mutableMapOf())

    override fun getDeserializer(): Gson {
        return GsonProvider.gson
    }
}
