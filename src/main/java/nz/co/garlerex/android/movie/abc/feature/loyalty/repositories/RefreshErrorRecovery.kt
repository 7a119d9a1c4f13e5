/*
 * Recovers from a failed member refresh according to the error type. An unrecoverable login error
 * logs the member out and then re-raises the same error. A token error falls back to validating
 * the saved member, recording its login time and refreshing details. Any other error passes
 * through unchanged.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.abc.service.UnrecoverableLoginErrorException
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyTokenException
import io.reactivex.SingleSource
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import io.reactivex.Single
import io.reactivex.functions.Function
import org.threeten.bp.ZonedDateTime

class RefreshErrorRecovery(private val repository: LoyaltyRepositoryImpl)
    : Function<Throwable, SingleSource<out LoyaltyMember>> {

    override fun apply(throwable: Throwable): SingleSource<out LoyaltyMember> {
        val unrecoverableLoginErrorException = throwable is UnrecoverableLoginErrorException
        if (unrecoverableLoginErrorException) {
            // The original error is re-emitted only after logout has completed.
            return repository.logoutLoyaltyMember(false)
                    .andThen(Single.error(throwable))
        } else if (throwable is LoyaltyTokenException) {
            return repository.validateSavedMember(false)
                    .flatMap(object : Function<LoyaltyMember, Single<LoyaltyMember>> {
                        override fun apply(loyaltyMember: LoyaltyMember): Single<LoyaltyMember> {
                            // A member with no id skips the timestamp but still has its details
                            // refreshed.
                            loyaltyMember.memberId?.let { repository.storage.setLastLoginForMember(it, ZonedDateTime.now()) }

                            return repository.refreshMemberDetails().toSingle { loyaltyMember }
                        }
                    })

        } else {
            return Single.error(throwable)
        }
    }
}
