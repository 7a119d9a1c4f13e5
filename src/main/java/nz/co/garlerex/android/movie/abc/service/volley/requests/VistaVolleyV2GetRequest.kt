/*
 * Sends a GET with no body for Vista API version 2 and parses the response with
 * GsonProvider.v2Gson. The base class handles headers, the timeout and error mapping.
 */
package nz.co.garlerex.android.movie.abc.service.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson


/**
 * Volley request for HTTP GET requests for Vista APIs Version 2
 */
class VistaVolleyV2GetRequest<T>(url: String, responseClass: Class<T>,
                                 listener: Response.Listener<T>, errorListener: Response.ErrorListener,
                                 headers: Map<String, String>?)
    : VistaVolleyJsonRequest<T>(Request.Method.GET, url, null, responseClass, listener,
        errorListener, headers) {

    override fun getDeserializer(): Gson {
        return GsonProvider.v2Gson
    }
}
