package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberExceptionReason
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

import unnamed.ez2
import unnamed.fg2
import unnamed.fz2
import unnamed.ol2
import unnamed.tl2
import unnamed.wf2
import unnamed.ze2

/**
 * The payload in b is passed on only when a is exactly ResultCode.OK and b is non-null.
 */
internal object AnonymousMemberResponseMapper : wf2<fz2, ze2<ez2>> {
    /**
     * Any other code, or a missing payload, fails with LOGIN_FAILURE_UNKNOWN.
     */
    override fun apply(response: fz2): ze2<ez2> =
        response.b?.takeIf { response.a === ResultCode.OK }?.let { tl2(it) }
            ?: ol2(fg2.j(
                LoyaltyCreateMemberException(reason = LoyaltyCreateMemberExceptionReason.LOGIN_FAILURE_UNKNOWN)))
}
