package nz.co.garlerex.android.movie.abc.statemachine;

/**
 * What a page of the purchase flow may ask of the state machine.
 */
public interface IStateMachineActions {

    /** Moves on from the current state by the action, to the target whose transition allows it. */
    void next(Action action);

    /** Goes back to the previous state; going back to NONE ends the flow. */
    void back();

    /**
     * Starts a flow of the given type at state; back from state leads to rootState (NONE: the flow
     * ends).
     */
    void start(StateMachineFlowType flowType, State state, State rootState);
}
