/*
 * A mutable request whose fields are set one by one and then turned into a query string. Fields
 * left unset stay null and are left out of the query.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import org.joda.time.DateTime

/**
 * Asks for sessions, narrowed by film, cinemas, territory and business days (start to end, with
 * the business day starting at offset, HH:mm:ss).
 */
class GetSessionsRequest {
    var filmId: String? = null
    var cinemaId: Array<String>? = null
    var territoryId: String? = null
    var start: DateTime? = null
    var end: DateTime? = null
    var offset: String? = null
    var salesChannel: String? = null
    var includeStartedSessions: Boolean? = null

    /**
     * start and end go in as their DateTime toString text, URL-encoded, and cinemaId repeats its
     * key for each id.
     */
    fun toUrlQueryString(): String = urlQuery(
        "filmId" to filmId,
        "cinemaId" to cinemaId,
        "territoryId" to territoryId,
        "start" to start,
        "end" to end,
        "offset" to offset,
        "salesChannel" to salesChannel,
        "includeStartedSessions" to includeStartedSessions
    )

    /**
     * Shows the query, e.g. "GetSessionsRequest?filmId=F1", or only the name when nothing is set.
     */
    override fun toString(): String = "GetSessionsRequest${toUrlQueryString()}"
}
