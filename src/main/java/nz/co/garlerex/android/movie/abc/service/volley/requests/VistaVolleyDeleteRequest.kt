package nz.co.garlerex.android.movie.abc.service.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson


/**
 * Volley request for HTTP DELETE requests, returning objects of type T.
 */
class VistaVolleyDeleteRequest<T>(url: String, requestBody: String,
                                  responseClass: Class<T>, listener: Response.Listener<T>,
                                  errorListener: Response.ErrorListener, headers: Map<String, String>)
    : VistaVolleyJsonRequest<T>(Request.Method.DELETE, url, requestBody, responseClass, listener, errorListener, headers) {

    /**
     * Uses GsonProvider.gson, like the other non-V2 requests, while the V2 requests use GsonProvider.v2Gson.
     */
    override fun getDeserializer(): Gson {
        return GsonProvider.gson
    }
}
