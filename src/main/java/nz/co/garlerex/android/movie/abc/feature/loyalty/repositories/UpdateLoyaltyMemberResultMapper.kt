package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.Response
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberExceptionReason
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import unnamed.fg2
import unnamed.ol2
import unnamed.wf2
import unnamed.ze2

object UpdateLoyaltyMemberResultMapper : wf2<Response, ze2<Boolean>> {
    override fun apply(response: Response): ze2<Boolean> {
        // Only an OK result counts as success; any other result fails with the server's error
        // description attached.
        return if (response.result == ResultCode.OK) {
            ze2.m(true)

        } else {
            ol2(fg2.j(UpdateMemberException(UpdateMemberExceptionReason.UNKNOWN, response.ErrorDescription)))
        }
    }
}
