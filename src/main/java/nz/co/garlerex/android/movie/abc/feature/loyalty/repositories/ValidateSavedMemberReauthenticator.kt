/*
 * Passes a valid token to the repository's reauthenticateWithToken and returns that member Single
 * unchanged. The shared context supplies only the repository.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyToken
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import io.reactivex.functions.Function
import io.reactivex.Single

class ValidateSavedMemberReauthenticator(private val context: ValidateSavedMemberFunction) : Function<LoyaltyToken, Single<LoyaltyMember>> {
    override fun apply(validToken: LoyaltyToken): Single<LoyaltyMember> {
        return context.repository.reauthenticateWithToken(validToken)
    }
}
