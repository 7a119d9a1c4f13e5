/*
 * Builds GET requests that pass a null body to VistaVolleyJsonRequest and parse the response into
 * responseClass with the Connect (V1) Gson.
 */
package nz.co.garlerex.android.movie.abc.service.volley.requests

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson


/**
 * Volley request for HTTP GET requests, returning objects of type T. A GET has no body, so it is
 * not signed.
 */
class VistaVolleyGetRequest<T>(url: String, responseClass: Class<T>,
                               listener: Response.Listener<T>, errorListener: Response.ErrorListener,
                               headers: Map<String, String>?)
    : VistaVolleyJsonRequest<T>(Request.Method.GET, url, null, responseClass, listener, errorListener, headers) {

    /**
     * Convenience form for calls that send no extra headers; it passes null headers.
     */
    constructor(url: String, responseClass: Class<T>, listener: Response.Listener<T>, errorListener: Response.ErrorListener)
            : this(url, responseClass, listener, errorListener, null)

    /**
     * The V1 parser accepts date-times both with and without an offset, so responses in either
     * form parse.
     */
    override fun getDeserializer(): Gson {
        return GsonProvider.gson
    }
}
