/*
 * A mutable request whose fields are set one by one before it is turned into a query string.
 */
package nz.co.garlerex.android.movie.mobileApi.models

/**
 * Asks for the films on sale through a sales channel, at the given cinemas or at all of them.
 */
class GetFilmsRequest {
    var cinemaId: Array<String>? = null
    var salesChannel: String? = null
    var userSessionId: String? = null

    /**
     * Each cinema id repeats the key, e.g. "?cinemaId=1&cinemaId=2".
     */
    fun toUrlQueryString(): String =
        urlQuery("cinemaId" to cinemaId, "salesChannel" to salesChannel, "userSessionId" to userSessionId)
}
