/*
 * Groups what a loyalty sign-in returns: the token, the member record and the session id.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

data class AuthenticateLoyaltyModel(
    val loyaltyToken: LoyaltyToken?,
    val loyaltyMember: LoyaltyMemberV2Entity?,
    val userSessionId: String?
)
