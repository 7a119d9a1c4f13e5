package nz.co.garlerex.android.movie.mobileApi.models

/**
 * The server answered with an error: its HTTP status (when known) and the body as text.
 */
class ResponseError(val statusCode: Int?, val response: String?) : Exception("HTTP $statusCode")
