package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.loyalty.toDomain
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyModel
import unnamed.ez2
import unnamed.wf2

object ValidateSavedMemberToDomain : wf2<AuthenticateLoyaltyModel, ez2> {
    /**
     * Only the member part of the authentication result is kept.
     */
    override fun apply(it: AuthenticateLoyaltyModel) = it.loyaltyMember.toDomain()
}
