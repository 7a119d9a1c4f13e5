/*
 * Ignores the member emitted on a successful session-id update, giving subscribe a success
 * callback with no effect.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import io.reactivex.functions.Consumer


object SetUserSessionIdSuccessConsumer : Consumer<LoyaltyMember> {

    override fun accept(loyaltyMember: LoyaltyMember) {
        // Do nothing
    }
}
