/*
 * Holds the outcome of an external login: an access token, a token payload and a loyalty member,
 * each nullable.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty

import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyTokenPayload
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember

data class ExternalLoginResult(val accessToken: String?, val tokenPayload: LoyaltyTokenPayload?, val member: LoyaltyMember?)
