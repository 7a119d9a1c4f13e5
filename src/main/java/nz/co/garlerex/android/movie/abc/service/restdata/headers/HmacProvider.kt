/*
 * requestBody is nullable, though MobileApiImpl calls this only when a body exists.
 */
package nz.co.garlerex.android.movie.abc.service.restdata.headers

import com.android.volley.Header

/**
 * Signs a request: the Hmac header over the request id, the date, the connect API token and the
 * body.
 */
interface HmacProvider {
    fun getHmacHeader(date: String, requestId: String, requestBody: String?): Header
}
