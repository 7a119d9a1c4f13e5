package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyToken
import unnamed.ez2
import unnamed.wf2
import unnamed.ze2

class ValidateSavedMemberReauthenticator(private val context: ValidateSavedMemberContext) : wf2<LoyaltyToken, ze2<ez2>> {
    override fun apply(validToken: LoyaltyToken): ze2<ez2> {
        // Logs in again with the given token instead of reusing stored member data.
        return context.repository.reauthenticateWithToken(validToken)
    }
}
