/*
 * Holds one state's outgoing moves in a Guava table with the target state as row and the action as
 * column, so next can read every target of one action at once.
 */
package nz.co.garlerex.android.movie.abc.statemachine

import com.google.common.collect.HashBasedTable
import com.google.common.collect.Table
import nz.co.garlerex.android.movie.abc.statemachine.transitions.Logic
import nz.co.garlerex.android.movie.abc.statemachine.transitions.Transition

/**
 * The moves out of one state: for each target state and action, the transition that must allow
 * the move.
 */
class StateConfiguration(val state: State, val transitions: Table<State, Action, Transition>) {

    /** A single move to nextState on CONTINUE, always allowed. */
    constructor(state: State, nextState: State) : this(state, HashBasedTable.create<State, Action, Transition>().apply {
        // Logic.always resolves true at once, so this move is never refused.
        put(nextState, Action.CONTINUE, Logic.always())
    })
}
