package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.abc.feature.loyalty.ExternalLoginResult
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberExceptionReason

import unnamed.df2
import unnamed.fg2
import unnamed.ol2
import unnamed.wf2
import unnamed.ze2

/**
 * Every failure reports LOGIN_FAILURE_NETWORK, whatever the Throwable, so callers cannot tell the
 * causes apart.
 */
internal object ExternalIssuerErrorMapper : wf2<Throwable, df2<out ExternalLoginResult>> {
    override fun apply(it: Throwable): ze2<ExternalLoginResult> =
        ol2(fg2.j(
            LoyaltyCreateMemberException(
                    reason = LoyaltyCreateMemberExceptionReason.LOGIN_FAILURE_NETWORK
                )))
}
