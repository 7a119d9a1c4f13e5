/*
 * Contract for exposing how far a purchase flow has got, as a Serializable value that can be
 * stored away from the activity.
 */
package nz.co.garlerex.android.movie.abc.purchaseflow

import java.io.Serializable
import nz.co.garlerex.android.movie.abc.statemachine.State
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType

/**
 * Gives the place the purchase flow has reached, to be kept with the order and returned to later.
 */
interface ISavedPurchaseFlowStateProvider {

    /**
     * PurchaseFlowActivity reads this from its state machine twice: showState matches the path
     * against the fragment back stack, and onSaveInstanceState copies it into orderState.
     */
    val savedPurchaseFlowState: SavedPurchaseFlowState

    /** The flow type and the states walked, the current one last. */
    data class SavedPurchaseFlowState(val flowType: StateMachineFlowType, val path: List<State>) : Serializable
}
