/*
 * A GET request to the mobile API: it passes a null body to MobileApiRequest, which handles
 * headers, parsing and retry setup.
 */
package nz.co.garlerex.android.movie.mobileApi.service

import com.android.volley.Request
import com.android.volley.Response

class MobileApiGetRequest<T>(
    url: String,
    responseClass: Class<T>,
    listener: Response.Listener<T>,
    errorListener: Response.ErrorListener,
    headers: Map<String, String>
) : MobileApiRequest<T>(Request.Method.GET, url, null, responseClass, listener, errorListener, headers)
