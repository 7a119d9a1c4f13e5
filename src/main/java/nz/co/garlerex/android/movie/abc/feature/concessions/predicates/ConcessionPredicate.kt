/*
 * A Guava predicate over concessions that reads the order's concessionDeliveryMode on every call,
 * so it follows the latest choice.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.predicates

import com.google.common.base.Predicate
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession

/**
 * Keeps the concessions the order can take: with delivery to the seat chosen (mode 1) those that
 * can be delivered, with pick-up chosen (mode 2) those that can be picked up; with no choice yet
 * all of them.
 */
class ConcessionPredicate @Inject constructor(private val orderState: OrderState) : Predicate<PurchasableConcession> {

    override fun apply(concession: PurchasableConcession): Boolean {
        // Each mode drops only the items whose availableDeliveryMode is the other mode's code:
        // under mode 1 an item with value 2 is dropped, while one with 1 or 0 is kept.
        return when (orderState.concessionDeliveryMode) {
            1 -> concession.availableDeliveryMode != 2
            2 -> concession.availableDeliveryMode != 1
            else -> true
        }
    }
}
