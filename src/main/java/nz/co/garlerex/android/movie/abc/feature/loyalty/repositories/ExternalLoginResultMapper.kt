/*
 * Unwraps the member from an ExternalLoginResult. A present member is emitted as a successful
 * Single, and a null member becomes a LoyaltyCreateMemberException with reason
 * LOGIN_FAILURE_UNKNOWN.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.abc.feature.loyalty.ExternalLoginResult
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberExceptionReason
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import io.reactivex.Single
import io.reactivex.functions.Function


internal object ExternalLoginResultMapper : Function<ExternalLoginResult, Single<LoyaltyMember>> {
    override fun apply(result: ExternalLoginResult): Single<LoyaltyMember> =
        if (result.member == null) {
            Single.error(
                LoyaltyCreateMemberException(
                    reason = LoyaltyCreateMemberExceptionReason.LOGIN_FAILURE_UNKNOWN))
        } else {
            // The null check above lets result.member be passed here as a non-null value.
            Single.just(result.member)
        }
}
