package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import unnamed.ez2
import unnamed.rf2

object SetUserSessionIdSuccessConsumer : rf2<ez2> {

    /**
     * The result is not needed; only completion matters here.
     */
    override fun accept(loyaltyMember: ez2) {
        // Do nothing
    }
}
