package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.Response
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberExceptionReason
import nz.co.garlerex.android.movie.mobileApi.models.ResponseError
import unnamed.df2
import unnamed.fg2
import unnamed.ol2
import unnamed.wf2
import unnamed.ze2

object UpdateLoyaltyMemberErrorMapper : wf2<Throwable, df2<out Response>> {
    override fun apply(error: Throwable): ze2<Response> {
        return when (error) {
            is ResponseError -> ol2(fg2.j(
                    when (error.statusCode) {
                        // Client errors keep their status code so callers can act on them; every
                        // other status or exception becomes a network error.
                        400, 401, 403 -> error // forward the error
                        else -> UpdateMemberException(UpdateMemberExceptionReason.NETWORK_ERROR)
                    }))

            else -> ol2(fg2.j(
                    UpdateMemberException(UpdateMemberExceptionReason.NETWORK_ERROR)))
        }
    }
}
