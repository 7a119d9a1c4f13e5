package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.loyalty.toDomain
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyModel
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import io.reactivex.functions.Function


/**
 * Same mapping as LoginMemberMapperA; the result may be null.
 */
internal object LoginMemberMapperB : Function<AuthenticateLoyaltyModel, LoyaltyMember?> {
    override fun apply(authResponse: AuthenticateLoyaltyModel): LoyaltyMember? = authResponse.loyaltyMember.toDomain()
}
