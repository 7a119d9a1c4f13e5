package nz.co.garlerex.android.movie.abc.service.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson


/**
 * Volley request for HTTP DELETE requests for Vista APIs Version 2.
 */
class VistaVolleyV2DeleteRequest<T>(url: String, requestBody: String,
                                    responseClass: Class<T>, listener: Response.Listener<T>,
                                    errorListener: Response.ErrorListener, headers: Map<String, String>?)
    : VistaVolleyJsonRequest<T>(Request.Method.DELETE, url, requestBody, responseClass, listener, errorListener, headers) {

    /**
     * Uses GsonProvider.gson, unlike the other V2 requests, which use GsonProvider.v2Gson.
     */
    override fun getDeserializer(): Gson {
        return GsonProvider.gson
    }
}
