/*
 * Bundles three session strings; sendWithRetry copies it with orderSessionId set to the current
 * order ID, or empty.
 */
package nz.co.garlerex.android.movie.abc.feature.userSessionManager

data class UserSessionToken(
    val userSessionId: String,
    val orderSessionId: String,
    val loyaltySessionToken: String
)
