package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.abc.feature.loyalty.ExternalLoginResult
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberExceptionReason

import unnamed.ez2
import unnamed.fg2
import unnamed.ol2
import unnamed.wf2
import unnamed.ze2

/**
 * A result with no member counts as a failed login, not as an empty success.
 */
internal object ExternalLoginResultMapper : wf2<ExternalLoginResult, ze2<ez2>> {
    override fun apply(result: ExternalLoginResult): ze2<ez2> =
        if (result.member == null) {
            // A null member gives LOGIN_FAILURE_UNKNOWN, the same reason as a rejected password.
            ol2(fg2.j(
                LoyaltyCreateMemberException(
                    reason = LoyaltyCreateMemberExceptionReason.LOGIN_FAILURE_UNKNOWN)))
        } else {
            ze2.m(result.member)
        }
}
