/*
 * Replaces any Throwable from the new-member call with a failed Single carrying a
 * LoyaltyCreateMemberException with reason NETWORK_ERROR, so callers never see the underlying
 * error.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.Response
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberExceptionReason
import io.reactivex.SingleSource
import io.reactivex.Single
import io.reactivex.functions.Function


internal object NewMemberErrorMapper : Function<Throwable, SingleSource<out Response>> {
    override fun apply(it: Throwable): Single<Response> =
        Single.error(
            LoyaltyCreateMemberException(reason = LoyaltyCreateMemberExceptionReason.NETWORK_ERROR))
}
