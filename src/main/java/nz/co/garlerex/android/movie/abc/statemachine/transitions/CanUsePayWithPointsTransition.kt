/*
 * Lets the transition proceed only when the order is eligible for paying with points, answering at
 * once through an already-resolved promise.
 */
package nz.co.garlerex.android.movie.abc.statemachine.transitions

import nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsService
import nz.co.garlerex.android.movie.abc.statemachine.Progress
import nz.co.garlerex.android.movie.abc.utils.Promises
import org.jdeferred.Promise

class CanUsePayWithPointsTransition(private val payWithPointsService: PayWithPointsService) : Transition {
    override fun isAllowed(): Promise<Boolean, String, Progress> {
        // The eligibility flag is read each time isAllowed is called, not when the transition is
        // built.
        return Promises.resolve(payWithPointsService.orderIsEligibleForPayWithPoints)
    }
}
