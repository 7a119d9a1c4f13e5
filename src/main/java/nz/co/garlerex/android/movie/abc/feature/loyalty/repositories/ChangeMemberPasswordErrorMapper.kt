package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword.UpdateMemberPasswordException
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword.UpdateMemberPasswordExceptionReason

import unnamed.df2
import unnamed.fg2
import unnamed.ol2
import unnamed.wf2
import unnamed.ze2

/**
 * Every failure maps to NETWORK_ERROR; the incoming Throwable is not inspected.
 */
internal object ChangeMemberPasswordErrorMapper : wf2<Throwable, df2<out Boolean>> {
    override fun apply(t: Throwable): ze2<Boolean> {
        val exception = UpdateMemberPasswordException(UpdateMemberPasswordExceptionReason.NETWORK_ERROR)
        return ol2(fg2.j(exception))
    }
}
