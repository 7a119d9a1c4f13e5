package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.Response
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberExceptionReason

import unnamed.df2
import unnamed.fg2
import unnamed.ol2
import unnamed.wf2
import unnamed.ze2

/**
 * Every failure becomes NETWORK_ERROR; the original cause is not kept.
 */
internal object NewMemberErrorMapper : wf2<Throwable, df2<out Response>> {
    override fun apply(it: Throwable): ze2<Response> =
        ol2(fg2.j(
            LoyaltyCreateMemberException(reason = LoyaltyCreateMemberExceptionReason.NETWORK_ERROR)))
}
