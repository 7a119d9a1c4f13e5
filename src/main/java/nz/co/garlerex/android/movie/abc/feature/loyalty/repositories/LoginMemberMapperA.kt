package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.loyalty.toDomain
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyModel

import unnamed.ez2
import unnamed.wf2

internal object LoginMemberMapperA : wf2<AuthenticateLoyaltyModel, ez2?> {
    override fun apply(authResponse: AuthenticateLoyaltyModel): ez2? = authResponse.loyaltyMember.toDomain()
}
