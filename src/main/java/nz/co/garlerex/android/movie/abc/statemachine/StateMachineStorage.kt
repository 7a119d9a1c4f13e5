/*
 * StateMachine saves the flow type in begin and the current state and path after every change;
 * restore reads the type and path back.
 */
package nz.co.garlerex.android.movie.abc.statemachine

import java.util.LinkedList

/**
 * Keeps the state machine's place, so a flow survives the process being stopped.
 */
interface StateMachineStorage {
    fun getCurrentState(): State?
    fun getSavedPath(): LinkedList<State>
    fun getStateMachineFlowType(): StateMachineFlowType?
    fun saveCurrentState(state: State)
    fun savePath(path: LinkedList<State>)
    fun saveStateMachineFlowType(stateMachineFlowType: StateMachineFlowType)
}
