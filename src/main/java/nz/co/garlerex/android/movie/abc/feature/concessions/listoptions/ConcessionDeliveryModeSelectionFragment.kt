/*
 * Asks for the way of service before a session is chosen and always offers delivery; delivery
 * continues with CONTINUE, while pick-up takes the ALTERNATE action.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions

import nz.co.garlerex.android.movie.abc.statemachine.Action

/**
 * The food order's way of service chosen before its session: delivery goes on to the session to
 * deliver to, pick-up skips it (ALTERNATE), as on the sessions page.
 */
class ConcessionDeliveryModeSelectionFragment : DeliveryModeChoiceFragment() {
    override val isDeliveryPossible: Boolean
        get() = true

    override val pickUpAction: Action
        get() = Action.ALTERNATE
}
