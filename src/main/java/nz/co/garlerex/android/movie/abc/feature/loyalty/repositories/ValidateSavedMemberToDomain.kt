package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.loyalty.toDomain
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyModel
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import io.reactivex.functions.Function

object ValidateSavedMemberToDomain : Function<AuthenticateLoyaltyModel, LoyaltyMember> {
    /**
     * Only the member part of the authentication result is kept.
     */
    override fun apply(it: AuthenticateLoyaltyModel) = it.loyaltyMember.toDomain()
}
