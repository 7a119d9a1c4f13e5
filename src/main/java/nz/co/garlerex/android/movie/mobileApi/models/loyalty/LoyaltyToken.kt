package nz.co.garlerex.android.movie.mobileApi.models.loyalty

import unnamed.wg3

/**
 * Token set for a loyalty session; every field is nullable, so check each one before use.
 */
data class LoyaltyToken(
    val accessToken: String?,
    val tokenType: String?,
    val expiryDate: wg3?,
    val refreshToken: String?,
)
