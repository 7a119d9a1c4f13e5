/*
 * Carries only clientId, which is left out of the query when null.
 */
package nz.co.garlerex.android.movie.mobileApi.models

/**
 * Asks for the cinemas offered to this client.
 */
data class GetCinemasRequest(val clientId: String?) {
    fun toUrlQueryString(): String = urlQuery("clientId" to clientId)
}
