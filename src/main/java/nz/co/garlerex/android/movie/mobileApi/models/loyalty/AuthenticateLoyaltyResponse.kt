/*
 * Turns a raw sign-in response into an AuthenticateLoyaltyModel and changes the token's relative
 * lifetime into an absolute expiry time.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

import org.joda.time.DateTime

class AuthenticateLoyaltyResponse(
    val tokenInfo: AuthenticationResponse?,
    val loyaltyMember: LoyaltyMemberV2Entity?,
    val userSessionId: String?
) {
    /**
     * If tokenInfo is null, the LoyaltyToken is built with every field null. If tokenInfo is
     * present but has no expiresIn, calculateExpiryDate throws, and the exception passes through
     * this method.
     */
    @Throws(LoyaltyTokenException::class)
    fun toDomain(requestTime: DateTime) = AuthenticateLoyaltyModel(
        LoyaltyToken(
            accessToken = tokenInfo?.accessToken,
            tokenType = tokenInfo?.tokenType,
            expiryDate = tokenInfo?.calculateExpiryDate(requestTime),
            refreshToken = tokenInfo?.refreshToken
        ),
        loyaltyMember,
        userSessionId
    )
}
