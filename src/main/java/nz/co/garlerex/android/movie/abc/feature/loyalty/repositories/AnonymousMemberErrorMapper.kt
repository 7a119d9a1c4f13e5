package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberExceptionReason

import unnamed.df2
import unnamed.fg2
import unnamed.fz2
import unnamed.ol2
import unnamed.wf2
import unnamed.ze2

/**
 * The error is always NETWORK_ERROR, whatever failure occurred.
 */
internal object AnonymousMemberErrorMapper : wf2<Throwable, df2<out fz2>> {
    override fun apply(it: Throwable): ze2<fz2> =
        ol2(fg2.j(
            LoyaltyCreateMemberException(reason = LoyaltyCreateMemberExceptionReason.NETWORK_ERROR)))
}
