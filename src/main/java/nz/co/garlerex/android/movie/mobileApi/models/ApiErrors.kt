/*
 * Maps Volley failures to domain errors. Connection, no-connection and timeout failures become
 * GeneralConnectionError, and every other error becomes ResponseError with the HTTP status and the
 * decoded body, both null when there is no response.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.android.volley.NetworkError
import com.android.volley.NetworkResponse
import com.android.volley.NoConnectionError
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import java.nio.charset.Charset

/**
 * Decodes the body with the charset from the response headers, falling back to UTF-8; any failure,
 * such as an unknown charset, returns null instead of throwing.
 */
private fun getResponseString(response: NetworkResponse?): String?{
    if (response==null) return null
    return try {
        val data = response.data
        val charset = Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8"))
        String(data, charset)
    } catch (e: Throwable) {
        null
    }
}

/**
 * The ServerError branch and the else branch build the same ResponseError.
 */
fun mapToDomainError(volleyError: VolleyError): Throwable {
    return when (volleyError) {
        is NoConnectionError,
        is NetworkError,
        is TimeoutError -> GeneralConnectionError()

        is ServerError -> ResponseError(
                statusCode = volleyError.networkResponse?.statusCode,
                response = getResponseString(volleyError.networkResponse))

        else -> ResponseError(
                statusCode = volleyError.networkResponse?.statusCode,
                response = getResponseString(volleyError.networkResponse))
    }
}

/**
 * Without a distinct JVM name, this extension and the function above would both compile to the
 * same static method signature and clash.
 */
@JvmName("mapVolleyErrorToDomainError")
fun VolleyError.mapToDomainError(): Throwable = mapToDomainError(this)
