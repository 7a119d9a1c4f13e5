/*
 * Refreshes a signed-in member from a pair of flags. It checks that a token or the V2 auth path is
 * present, and gets a loyalty token, refreshing it if needed. It then fetches the member with that
 * token's access token and stores the member and photo. Last, it refreshes member details before
 * emitting the same member.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyToken
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyTokenException
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyTokenExceptionReason
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Single

class RefreshCredentialsMapper(private val repository: LoyaltyRepositoryImpl) : Function<Pair<Boolean, Boolean>, Single<LoyaltyMember>> {
    override fun apply(no: Pair<Boolean, Boolean>): Single<LoyaltyMember> {
        // Pair order matters: the first flag is whether a loyalty token exists, the second whether
        // V2 auth is in use.
        val (hasLoyaltyToken, isAuthV2) = no;

        // Fails only when both flags are false; (false, true) and (true, false) both carry on.
        // RxJava operators that call apply turn this throw into an error signal.
        if (!(isAuthV2 or hasLoyaltyToken)) {
            throw LoyaltyTokenException(LoyaltyTokenExceptionReason.MISSING_LOYALTY_TOKEN)
        }

        return repository.getLoyaltyTokenAndRefreshIfNeeded()
                .flatMap(object : Function<LoyaltyToken, Single<LoyaltyMember>> {
                    override fun apply(refreshedToken: LoyaltyToken): Single<LoyaltyMember> {
                        // A token without an access token fails the chain before any member
                        // request is made.
                        val token = refreshedToken.accessToken ?: throw LoyaltyTokenException(LoyaltyTokenExceptionReason.MISSING_LOYALTY_TOKEN)

                        return repository.loyaltyV2Api.getLoyaltyMember(token)
                                .doOnSuccess(Consumer {
                                    val photoUrl = it.memberImage
                                    // The image is stored before the member, and only when a URL
                                    // is present.
                                    photoUrl?.let { repository.storeMemberImage(it) }
                                    repository.storeMember(it)
                                })
                                .flatMap(object : Function<LoyaltyMember, Single<LoyaltyMember>> {
                                    // The refresh's own result is dropped. The fetched member is
                                    // emitted once it completes, and a refresh error fails the
                                    // chain.
                                    override fun apply(loyaltyMember: LoyaltyMember): Single<LoyaltyMember> =
                                            repository.refreshMemberDetails().toSingle { loyaltyMember }
                                })
                    }
                })
    }
}
