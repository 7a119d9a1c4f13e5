package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import java.util.concurrent.Callable
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyToken
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyTokenException
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyTokenExceptionReason
import unnamed.ez2
import unnamed.no2
import unnamed.rf2
import unnamed.rh2
import unnamed.wf2
import unnamed.ze2

class RefreshCredentialsMapper(private val repository: LoyaltyRepositoryImpl) : wf2<no2<Boolean, Boolean>, ze2<ez2>> {
    override fun apply(no: no2<Boolean, Boolean>): ze2<ez2> {
        // First component is whether a loyalty token exists, second whether the V2 login is used.
        val (hasLoyaltyToken, isAuthV2) = no;

        // Only when neither holds is there nothing to refresh from, so the chain fails before any
        // network call.
        if (!(isAuthV2 or hasLoyaltyToken)) {
            throw LoyaltyTokenException(LoyaltyTokenExceptionReason.MISSING_LOYALTY_TOKEN)
        }

        return repository.getLoyaltyTokenAndRefreshIfNeeded()
                .k(object : wf2<LoyaltyToken, ze2<ez2>> {
                    override fun apply(refreshedToken: LoyaltyToken): ze2<ez2> {
                        // A refreshed token without an access token fails the same way as having
                        // no token at all.
                        val token = refreshedToken.accessToken ?: throw LoyaltyTokenException(LoyaltyTokenExceptionReason.MISSING_LOYALTY_TOKEN)

                        return repository.loyaltyV2Api.getLoyaltyMember(token)
                                .i(rf2 {
                                    // The photo is stored only when the member has one, and the
                                    // member itself is stored regardless, before details are
                                    // refreshed.
                                    val photoUrl = it.A
                                    photoUrl?.let { repository.storeMemberImage(it) }
                                    repository.storeMember(it)
                                })
                                .k(object : wf2<ez2, ze2<ez2>> {
                                    // Emits the fetched member only after the details refresh
                                    // completes.
                                    override fun apply(loyaltyMember: ez2): ze2<ez2> =
                                            rh2(repository.refreshMemberDetails(), Callable { loyaltyMember }, null)
                                })
                    }
                })
    }
}
