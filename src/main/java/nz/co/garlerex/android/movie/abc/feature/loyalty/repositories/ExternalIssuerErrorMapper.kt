/*
 * Replaces any Throwable from the external issuer login with a failed Single carrying a
 * LoyaltyCreateMemberException with reason LOGIN_FAILURE_NETWORK, so every failed external call
 * reads downstream as a network login failure.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.abc.feature.loyalty.ExternalLoginResult
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberExceptionReason
import io.reactivex.SingleSource
import io.reactivex.Single
import io.reactivex.functions.Function


internal object ExternalIssuerErrorMapper : Function<Throwable, SingleSource<out ExternalLoginResult>> {
    override fun apply(it: Throwable): Single<ExternalLoginResult> =
        Single.error(
            LoyaltyCreateMemberException(
                    reason = LoyaltyCreateMemberExceptionReason.LOGIN_FAILURE_NETWORK
                ))
}
