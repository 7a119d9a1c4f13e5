/*
 * Maps a failed login to a LoyaltyCreateMemberException by reading the Throwable's message as a
 * ResultCode name. A wrong password or an unknown member gives LOGIN_FAILURE_UNKNOWN, and anything
 * else gives LOGIN_FAILURE_NETWORK. The result is always a failed Single and never a member.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberExceptionReason
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import io.reactivex.SingleSource
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import io.reactivex.Single
import io.reactivex.functions.Function


internal object AttemptLoginErrorMapper : Function<Throwable, SingleSource<out LoyaltyMember>> {
    override fun apply(error: Throwable): SingleSource<out LoyaltyMember> {
        // Inspect the loyalty login errors
        val resultCode = try {
            // A null message skips valueOf and leaves the code null.
            error.message?.let { ResultCode.valueOf(it) }
        } catch (e: Exception) {
            // An unrecognised result code gives a null code, which takes the network branch
            null
        }
        // && binds before ||, so this reads as (non-null and MemberPasswordIncorrect) or
        // MemberNotFound. For example, the message "MemberNotFound" gives LOGIN_FAILURE_UNKNOWN,
        // while a null message goes to the network branch.
        val ex = if (resultCode != null && resultCode == ResultCode.MemberPasswordIncorrect || resultCode == ResultCode.MemberNotFound) {
            // Login failure case
            LoyaltyCreateMemberException(
                    reason = LoyaltyCreateMemberExceptionReason.LOGIN_FAILURE_UNKNOWN)
        } else {
            // Networking error case
            LoyaltyCreateMemberException(
                    reason = LoyaltyCreateMemberExceptionReason.LOGIN_FAILURE_NETWORK)
        }
        return Single.error(ex)
    }
}
