/*
 * Wraps a single, non-null refresh token string for a loyalty-token refresh.
 */
package nz.co.garlerex.android.framework.service.requests

data class RefreshLoyaltyTokenRequest(
    val refreshToken: String
)
