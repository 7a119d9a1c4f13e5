/*
 * Guards answer through a jdeferred promise that is rejected with a message when they cannot
 * decide; StateMachine counts a rejection as not allowed.
 */
package nz.co.garlerex.android.movie.abc.statemachine.transitions

import nz.co.garlerex.android.movie.abc.statemachine.Progress
import org.jdeferred.Promise

/**
 * A guard on a move of the state machine: its promise resolves true when the move may be taken.
 */
interface Transition {
    fun isAllowed(): Promise<Boolean, String, Progress>
}
