/*
 * StateMachine hands its factory to the configuration builder so that moves can be guarded by
 * Decisions.
 */
package nz.co.garlerex.android.movie.abc.statemachine

import nz.co.garlerex.android.movie.abc.statemachine.transitions.Transition

/**
 * Gives the Transition that answers a Decision.
 */
interface TransitionFactory {
    fun create(decision: Decision): Transition
}
