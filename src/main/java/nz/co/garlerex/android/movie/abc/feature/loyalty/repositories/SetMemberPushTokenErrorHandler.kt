/*
 * Logs a failed push-token update and recovers with an empty Response, so the stream succeeds
 * instead of failing.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.Response
import timber.log.Timber
import io.reactivex.SingleSource
import io.reactivex.Single
import io.reactivex.functions.Function

object SetMemberPushTokenErrorHandler
    : Function<Throwable, SingleSource<out Response>> {

    override fun apply(it: Throwable): Single<Response> {
        Timber.e(it)
        return Single.just(Response())
    }
}
