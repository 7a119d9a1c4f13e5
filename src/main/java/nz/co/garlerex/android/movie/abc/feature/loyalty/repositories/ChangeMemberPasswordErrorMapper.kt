/*
 * Replaces any Throwable from the password change with a failed Single carrying an
 * UpdateMemberPasswordException with reason NETWORK_ERROR, so the original error's type and
 * message are not passed on.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword.UpdateMemberPasswordException
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword.UpdateMemberPasswordExceptionReason
import io.reactivex.SingleSource
import io.reactivex.Single
import io.reactivex.functions.Function


internal object ChangeMemberPasswordErrorMapper : Function<Throwable, SingleSource<out Boolean>> {
    override fun apply(t: Throwable): Single<Boolean> {
        val exception = UpdateMemberPasswordException(UpdateMemberPasswordExceptionReason.NETWORK_ERROR)
        return Single.error(exception)
    }
}
