/*
 * A POST request to the mobile API that sends body as the JSON request text; MobileApiRequest
 * handles headers, parsing and retry setup.
 */
package nz.co.garlerex.android.movie.mobileApi.service

import com.android.volley.Request
import com.android.volley.Response

class MobileApiPostRequest<T>(
    url: String,
    body: String,
    responseClass: Class<T>,
    listener: Response.Listener<T>,
    errorListener: Response.ErrorListener,
    headers: Map<String, String>
) : MobileApiRequest<T>(Request.Method.POST, url, body, responseClass, listener, errorListener, headers)
