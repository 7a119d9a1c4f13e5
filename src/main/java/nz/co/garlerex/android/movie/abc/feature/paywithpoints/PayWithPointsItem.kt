/*
 * Base for items that can be paid with points. Each item keeps its state in a BehaviorSubject that
 * starts DISABLED, along with a reason for being disabled. Subclasses decide in select(orderState)
 * and deselect how the order changes.
 */
package nz.co.garlerex.android.movie.abc.feature.paywithpoints

import io.reactivex.subjects.BehaviorSubject
import java.util.UUID
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState

abstract class PayWithPointsItem {

    /**
     * Random for each instance, so the id does not survive the item being rebuilt.
     */
    val uniqueId = UUID.randomUUID().toString()

    val itemState = BehaviorSubject.createDefault(PayWithPointsItemState.DISABLED)

    /**
     * Every transition except disable resets this to NONE, so a reason only ever goes with
     * DISABLED.
     */
    private var disabledReason = PayWithPointsItemDisabledReason.NONE

    abstract fun select(orderState: OrderState): Boolean
    abstract fun deselect(orderState: OrderState)

    fun disable(reason: PayWithPointsItemDisabledReason = PayWithPointsItemDisabledReason.NONE) {
        disabledReason = reason
        itemState.onNext(PayWithPointsItemState.DISABLED)
    }

    fun getDisabledReason(): PayWithPointsItemDisabledReason {
        return disabledReason
    }

    fun enable() {
        disabledReason = PayWithPointsItemDisabledReason.NONE
        itemState.onNext(PayWithPointsItemState.ENABLED)
    }

    fun isToBePaidWithPoints(): Boolean {
        // LOCKED counts as paid with points just like SELECTED.
        return itemState.value == PayWithPointsItemState.SELECTED
               || itemState.value == PayWithPointsItemState.LOCKED
    }

    fun lock() {
        disabledReason = PayWithPointsItemDisabledReason.NONE
        itemState.onNext(PayWithPointsItemState.LOCKED)
    }

    /**
     * Unlike the abstract select(orderState), this overload only changes the state and does not
     * touch the order.
     */
    fun select() {
        disabledReason = PayWithPointsItemDisabledReason.NONE
        itemState.onNext(PayWithPointsItemState.SELECTED)
    }
}
