package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.Response
import unnamed.cq3
import unnamed.df2
import unnamed.tl2
import unnamed.wf2
import unnamed.ze2

object SetMemberPushTokenErrorHandler
    : wf2<Throwable, df2<out Response>> {

    // Logs the failure and emits an empty response so the push-token update never fails the chain.
    override fun apply(it: Throwable): ze2<Response> {
        cq3.d.e(it)
        return tl2(Response())
    }
}
