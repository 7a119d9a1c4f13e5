/*
 * Turns a LoyaltyModel response into its LoyaltyMember, and succeeds only when the result code is
 * OK and a member is present. Any other response becomes a LoyaltyCreateMemberException with
 * reason LOGIN_FAILURE_UNKNOWN.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberExceptionReason
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import unnamed.LoyaltyModel
import io.reactivex.Single
import io.reactivex.functions.Function


internal object AnonymousMemberResponseMapper : Function<LoyaltyModel, Single<LoyaltyMember>> {
    /**
     * The result is compared by identity with ResultCode.OK. For example, an OK result with a null
     * member and a member with a non-OK code both fall through to the error.
     */
    override fun apply(response: LoyaltyModel): Single<LoyaltyMember> =
        response.loyaltyMember?.takeIf { response.result === ResultCode.OK }?.let { Single.just(it) }
            ?: Single.error(
                LoyaltyCreateMemberException(reason = LoyaltyCreateMemberExceptionReason.LOGIN_FAILURE_UNKNOWN))
}
