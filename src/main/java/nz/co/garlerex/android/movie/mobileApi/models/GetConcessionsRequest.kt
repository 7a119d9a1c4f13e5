/*
 * Builds the concessions query string from this request's fields. cinemaId is never put into the
 * query string.
 */
package nz.co.garlerex.android.movie.mobileApi.models

/**
 * Asks for a cinema's concessions, grouped by tabs; with a session, only those sold for it.
 */
data class GetConcessionsRequest(
    val cinemaId: String,
    val sessionId: String?,
    val clientId: String?,
    val includeSellingLimits: Boolean,
    val cinemaOperatorCode: String?
) {
    /**
     * includeSellingLimits is a non-null Boolean, so it is always sent, e.g.
     * "includeSellingLimits=true".
     */
    fun toUrlQueryString(): String = urlQuery(
        "sessionId" to sessionId,
        "clientId" to clientId,
        "includeSellingLimits" to includeSellingLimits,
        "cinemaOperatorCode" to cinemaOperatorCode
    )
}
