/*
 * Joins the actions a page may call with reads of the flow's current place and the saved flow
 * state that ISavedPurchaseFlowStateProvider exposes.
 */
package nz.co.garlerex.android.movie.abc.statemachine;

import io.reactivex.Observable;
import nz.co.garlerex.android.movie.abc.purchaseflow.ISavedPurchaseFlowStateProvider;

/**
 * The purchase flow's state machine. It is Java so that Kotlin callers may read the current state
 * both as getCurrentState() and as currentState.
 */
public interface IStateMachine extends IStateMachineActions, ISavedPurchaseFlowStateProvider {

    State getCurrentState();

    /**
     * The type given to the last start or restore; it selects which moves next can take.
     */
    StateMachineFlowType getFlowType();

    /** Emits the current state, then each state moved to; NONE when the flow has ended. */
    Observable<State> getStates();

    /** Continues the flow saved by the last run of the app; false when none was saved. */
    boolean restore();
}
