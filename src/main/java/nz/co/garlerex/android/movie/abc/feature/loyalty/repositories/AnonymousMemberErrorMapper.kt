/*
 * Replaces any Throwable from the anonymous-member call with a failed Single carrying a
 * LoyaltyCreateMemberException with reason NETWORK_ERROR, so downstream code sees one error type
 * whatever the cause.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberExceptionReason
import io.reactivex.SingleSource
import unnamed.LoyaltyModel
import io.reactivex.Single
import io.reactivex.functions.Function


internal object AnonymousMemberErrorMapper : Function<Throwable, SingleSource<out LoyaltyModel>> {
    override fun apply(it: Throwable): Single<LoyaltyModel> =
        Single.error(
            LoyaltyCreateMemberException(reason = LoyaltyCreateMemberExceptionReason.NETWORK_ERROR))
}
