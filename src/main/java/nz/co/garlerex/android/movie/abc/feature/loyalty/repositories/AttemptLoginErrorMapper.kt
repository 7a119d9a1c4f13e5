package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberExceptionReason
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

import unnamed.df2
import unnamed.ez2
import unnamed.fg2
import unnamed.ol2
import unnamed.vl2
import unnamed.wf2

/**
 * Turns a login failure into a LoyaltyCreateMemberException, with a reason that depends on the
 * result code carried in the error message.
 */
internal object AttemptLoginErrorMapper : wf2<Throwable, df2<out ez2>> {
    override fun apply(error: Throwable): df2<out ez2> {
        // Inspect the loyalty login errors
        val resultCode = try {
            // Enum valueOf throws for any name it does not know. A null message skips the lookup,
            // and the resulting null code takes the network branch.
            error.message?.let { ResultCode.valueOf(it) }
        } catch (e: Exception) {
            // An unrecognised result code gives a source that never emits
            @Suppress("UNCHECKED_CAST")
            return vl2.a as df2<out ez2>
        }
        val ex = if (resultCode != null && resultCode == ResultCode.MemberPasswordIncorrect || resultCode == ResultCode.MemberNotFound) {
            // Login failure case
            LoyaltyCreateMemberException(
                    reason = LoyaltyCreateMemberExceptionReason.LOGIN_FAILURE_UNKNOWN)
        } else {
            // Networking error case
            LoyaltyCreateMemberException(
                    reason = LoyaltyCreateMemberExceptionReason.LOGIN_FAILURE_NETWORK)
        }
        // Either branch ends here, wrapping the exception built above.
        return ol2(fg2.j(ex))
    }
}
