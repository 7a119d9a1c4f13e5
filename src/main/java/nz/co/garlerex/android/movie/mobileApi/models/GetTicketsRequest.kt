/*
 * Describes a request for one session's ticket types and renders its settings, including the
 * booleans, as a URL-encoded query string.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import java.net.URLEncoder

/**
 * toUrlQueryString keeps the pairs in the listed order and drops a pair only when its value is
 * null, which only clientClass can be. It form-encodes each value in UTF-8 and leaves the keys
 * unchanged. For example, userSessionId "a b" with loadSeatingPrecincts true, clientClass null and
 * the rest at their defaults gives
 * ?userSessionId=a+b&loadSeatingPrecincts=true&loadPriceCalculations=false&includeProductCodeForVouchers=true&includeOVVCompTickets=false.
 */
data class GetTicketsRequest(
    val cinemaId: String,
    val sessionId: String,
    val userSessionId: String,
    val loadSeatingPrecincts: Boolean,
    val clientClass: String?,
    val loadPriceCalculations: Boolean = false,
    val includeProductCodeForVouchers: Boolean = true,
    val includeOVVCompTickets: Boolean = false
) {
    /**
     * The query of the session's ticket list; cinema and session go in the path.
     */
    fun toUrlQueryString(): String =
        listOf(
            "userSessionId" to userSessionId,
            "loadSeatingPrecincts" to loadSeatingPrecincts,
            "clientClass" to clientClass,
            "loadPriceCalculations" to loadPriceCalculations,
            "includeProductCodeForVouchers" to includeProductCodeForVouchers,
            "includeOVVCompTickets" to includeOVVCompTickets
        )
            .filter { it.second != null }
            .joinToString("&", prefix = "?") { (key, value) -> "$key=${URLEncoder.encode(value.toString(), "UTF-8")}" }
}
