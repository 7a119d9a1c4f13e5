package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import unnamed.cq3
import unnamed.rf2

object SetUserSessionIdErrorConsumer : rf2<Throwable> {

    /**
     * Session id failures are only logged, never rethrown.
     */
    override fun accept(e: Throwable) {
        cq3.d.e(e)
    }
}
