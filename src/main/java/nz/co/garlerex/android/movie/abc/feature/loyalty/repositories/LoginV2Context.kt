/*
 * Holds the repository, the authenticate request and the anonymous flag, which the LoginV2
 * handlers reach through their parent reference.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyRequest

internal class LoginV2Context(
    val repository: LoyaltyRepositoryImpl,
    val request: AuthenticateLoyaltyRequest,
    val isAnonymous: Boolean) {
}
