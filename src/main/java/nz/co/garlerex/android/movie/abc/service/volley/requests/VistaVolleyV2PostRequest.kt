package nz.co.garlerex.android.movie.abc.service.volley.requests

import com.android.volley.Request
import com.android.volley.Response


/**
 * Volley request for HTTP POST requests, returning of type T that uses Vista API Version 2
 */
class VistaVolleyV2PostRequest<T>(url: String, jsonString: String?,
                                  responseClass: Class<T>, listener: Response.Listener<T>,
                                  errorListener: Response.ErrorListener, headers: Map<String, String>?)
    : VistaVolleyJsonRequest<T>(Request.Method.POST, url, jsonString, responseClass,
        listener, errorListener, headers) {

    /**
     * Uses GsonProvider.v2Gson, the deserializer shared by all V2 requests, and adds no HMAC headers, unlike
     * VistaVolleyPostRequest.
     */
    override fun getDeserializer() = GsonProvider.v2Gson
}
