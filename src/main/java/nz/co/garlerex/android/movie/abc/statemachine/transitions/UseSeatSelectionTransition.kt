/*
 * Answers synchronously from the session selected in the order.
 */
package nz.co.garlerex.android.movie.abc.statemachine.transitions

import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.data.SeatingData
import nz.co.garlerex.android.movie.abc.statemachine.Progress
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

/**
 * Allowed when the chosen session has allocated seating, so the seat map comes after the tickets.
 */
class UseSeatSelectionTransition(private val orderState: OrderState, private val seatingData: SeatingData) : Transition {
    /**
     * No session, or a null isAllocatedSeating, gives false through the == true check; the promise
     * is already resolved when it is returned.
     */
    override fun isAllowed(): Promise<Boolean, String, Progress> =
        DeferredObject<Boolean, String, Progress>().resolve(orderState.selectedSession?.isAllocatedSeating == true).promise()
}
