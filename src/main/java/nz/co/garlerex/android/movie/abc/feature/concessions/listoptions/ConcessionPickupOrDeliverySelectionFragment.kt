/*
 * Asks for the way of service once the order's session is known and offers delivery only when
 * mOrderState.isOrderDeliverable holds; both choices move on with CONTINUE.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions

import nz.co.garlerex.android.movie.abc.statemachine.Action

/**
 * The way of service for an order whose session is known: delivery is offered only when the
 * order's seats can be delivered to, and either choice goes on to the menu.
 */
class ConcessionPickupOrDeliverySelectionFragment : DeliveryModeChoiceFragment() {
    override val isDeliveryPossible: Boolean
        get() = mOrderState.isOrderDeliverable

    override val pickUpAction: Action
        get() = Action.CONTINUE
}
