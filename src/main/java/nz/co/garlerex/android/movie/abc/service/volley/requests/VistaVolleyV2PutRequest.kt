package nz.co.garlerex.android.movie.abc.service.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson


/**
 * Volley request for HTTP PUT requests, returning objects of type T.
 */
class VistaVolleyV2PutRequest<T>(url: String, jsonString: String?,
                                 responseClass: Class<T>, listener: Response.Listener<T>,
                                 errorListener: Response.ErrorListener, headers: Map<String, String>?)
    : VistaVolleyJsonRequest<T>(Request.Method.PUT, url, jsonString, responseClass, listener, errorListener, headers) {

    /**
     * Uses GsonProvider.v2Gson, the deserializer shared by all V2 requests; a null jsonString sends a PUT with
     * no body.
     */
    override fun getDeserializer(): Gson {
        return GsonProvider.v2Gson
    }
}
