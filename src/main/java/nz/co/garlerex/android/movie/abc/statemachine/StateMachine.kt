/*
 * Holds the flow type, the walked path and that type's move table, and publishes each current
 * state on a BehaviorSubject. start and restore both go through begin, which replaces all three,
 * saves and emits; next asks every guard for the current state and action, and moves once all have
 * answered; back drops the last state. Every change is saved before it is emitted, so a subscriber
 * that reads the storage already sees the new place.
 */
package nz.co.garlerex.android.movie.abc.statemachine

import com.google.common.collect.HashBasedTable
import com.google.inject.Inject
import com.google.inject.Singleton
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.LinkedList
import nz.co.garlerex.android.movie.abc.purchaseflow.ISavedPurchaseFlowStateProvider.SavedPurchaseFlowState
import nz.co.garlerex.android.movie.abc.statemachine.transitions.Logic
import nz.co.garlerex.android.movie.abc.statemachine.transitions.Transition
import timber.log.Timber

/**
 * Walks the purchase flow. The moves of each flow type come from StateMachineConfigurationBuilder;
 * the food and drink and purchases flows add their own. The path of states walked is kept (the
 * current state last) for going back, and saved to the storage after every move.
 */
@Singleton
class StateMachine @Inject constructor(
    private val transitionFactory: TransitionFactory,
    private val storage: StateMachineStorage
) : IStateMachine {

    /**
     * Replaced by begin; FilmsFirst holds only until the first start or restore.
     */
    private var flowType = StateMachineFlowType.FilmsFirst
    /**
     * Starts empty, so the current state reads NONE until a flow begins; begin keeps the very list
     * it is given, while savedPurchaseFlowState hands out a copy.
     */
    private var path = LinkedList<State>()
    /**
     * Empty until begin, so next before any start or restore finds no moves and only logs.
     */
    private var config: Map<State, StateConfiguration> = emptyMap()
    /**
     * Replays the latest state to each new subscriber, starting with NONE.
     */
    private val states = BehaviorSubject.createDefault(State.NONE)

    /**
     * peekLast gives null for an empty path, which reads as NONE.
     */
    override fun getCurrentState(): State = path.peekLast() ?: State.NONE

    override fun getFlowType(): StateMachineFlowType = flowType

    override fun getStates(): Observable<State> = states

    override val savedPurchaseFlowState: SavedPurchaseFlowState
        get() = SavedPurchaseFlowState(flowType, path.toList())

    override fun start(flowType: StateMachineFlowType, state: State, rootState: State) {
        // The root sits below the first page: start(FilmsFirst, FILM_LIST, NONE) gives [NONE,
        // FILM_LIST], and back then leaves [NONE], which ends the flow.
        begin(flowType, LinkedList(listOf(rootState, state)))
    }

    override fun restore(): Boolean {
        // Both a flow type and a non-empty path must have been saved; otherwise nothing changes
        // and false is returned.
        val savedFlowType = storage.getStateMachineFlowType() ?: return false
        val savedPath = storage.getSavedPath()
        if (savedPath.isEmpty()) return false
        begin(savedFlowType, savedPath)
        return true
    }

    override fun next(action: Action) {
        val from = getCurrentState()
        // Guava's column maps target to guard for this action only; a state with no configuration,
        // or with none for this action, gives null or empty.
        val moves = config[from]?.transitions?.column(action)
        if (moves.isNullOrEmpty()) {
            Timber.w("No move from %s on %s", from, action)
            return
        }
        // The guards of one state exclude each other, so the first allowed target (in State
        // order) is the only one. A move is dropped if the flow has left the state meanwhile.
        val targets = moves.entries.sortedBy { it.key }
        // One slot per target, null until its guard answers; the decision waits until no slot is
        // null.
        val answers = arrayOfNulls<Boolean>(targets.size)
        // Guards may answer on other threads, so the slots are written and read under one lock.
        fun answer(index: Int, allowed: Boolean) = synchronized(answers) {
            answers[index] = allowed
            if (answers.any { it == null }) return@synchronized
            // Of the allowed targets, the one with the lowest index wins; if every answer is
            // false, the flow stays where it is.
            val target = targets.filterIndexed { i, _ -> answers[i] == true }.firstOrNull()?.key
            if (target == null) Timber.w("No allowed move from %s on %s", from, action)
            else if (getCurrentState() == from) moveTo(target)
        }
        // An always-allowed guard resolves at once, so answer runs inside this loop: food and
        // drink's FILM_SESSION_SELECTION on CONTINUE has the one target TICKET_FIRST_SEAT_MAP,
        // answers [true], and moves there before next returns.
        targets.forEachIndexed { index, (_, transition) ->
            transition.isAllowed()
                .done { answer(index, it) }
                .fail { error ->
                    Timber.e("Transition from %s failed: %s", from, error)
                    // A failed guard counts as a refusal, so the remaining answers can still
                    // complete the decision.
                    answer(index, false)
                }
        }
    }

    override fun back() {
        // Back from a one-state path resets it to [NONE] instead of emptying it, so the current
        // state reads NONE either way and a second back keeps [NONE].
        if (path.size > 1) path.removeLast() else path = LinkedList(listOf(State.NONE))
        save()
        // Emitted even when the state is unchanged; back at [NONE] emits NONE again.
        states.onNext(getCurrentState())
    }

    private fun begin(flowType: StateMachineFlowType, path: LinkedList<State>) {
        this.flowType = flowType
        this.path = path
        // Rebuilt on every begin, so a restored flow gets the moves of its saved type.
        config = configurationFor(flowType)
        // The flow type is saved only here; moves and back save just the current state and the
        // path.
        storage.saveStateMachineFlowType(flowType)
        save()
        states.onNext(getCurrentState())
    }

    private fun moveTo(state: State) {
        // Appends even when the state is already on the path, so back retraces the exact route
        // taken.
        path.add(state)
        save()
        states.onNext(state)
    }

    private fun save() {
        storage.saveCurrentState(getCurrentState())
        storage.savePath(path)
    }

    private fun configurationFor(flowType: StateMachineFlowType): Map<State, StateConfiguration> {
        val builder = StateMachineConfigurationBuilder(transitionFactory)
        return when (flowType) {
            StateMachineFlowType.CinemasFirst -> builder.createStateMachineConfig(StateMachineStartingPage.CINEMA_FIRST)
            // WatchNow uses the films-first moves; where it starts depends only on the state
            // passed to start.
            StateMachineFlowType.FilmsFirst,
            StateMachineFlowType.WatchNow -> builder.createStateMachineConfig(StateMachineStartingPage.FILM_FIRST)
            // Both food and drink types take the films-first moves with these entries put over
            // them; put replaces any entry the builder made for the same state.
            StateMachineFlowType.FoodAndDrink,
            StateMachineFlowType.FoodAndDrinkExistingBooking -> builder.createStateMachineConfig(StateMachineStartingPage.FILM_FIRST).apply {
                // Food and drink: pick the cinema, then the session to deliver to; a deliverable
                // session leads to the seat map, else (ALTERNATE) the order is picked up.
                put(State.CINEMA_LIST_CONCESSIONS, StateConfiguration(State.CINEMA_LIST_CONCESSIONS, State.FILM_SESSION_SELECTION))
                // CONTINUE and ALTERNATE lead to different targets here, so next's column holds
                // one target for each action.
                put(State.FILM_SESSION_SELECTION, StateConfiguration(State.FILM_SESSION_SELECTION, HashBasedTable.create<State, Action, Transition>().apply {
                    put(State.TICKET_FIRST_SEAT_MAP, Action.CONTINUE, Logic.always())
                    put(State.CONCESSION_GRID, Action.ALTERNATE, Logic.always())
                }))
                // The seat to deliver to leads to the choice of delivery or pick-up, then the menu.
                put(State.TICKET_FIRST_SEAT_MAP, StateConfiguration(State.TICKET_FIRST_SEAT_MAP, State.CONCESSION_DELIVERY_OPTIONS))
                put(State.CONCESSION_DELIVERY_OPTIONS, StateConfiguration(State.CONCESSION_DELIVERY_OPTIONS, State.CONCESSION_GRID))
            }
            // After payment and in the bookings list: a booking opens its details, and a linked
            // booking opens from either.
            StateMachineFlowType.Purchases -> listOf(
                StateConfiguration(State.BOOKING_LIST, State.BOOKING_DETAIL),
                StateConfiguration(State.BOOKING_DETAIL, State.LINKED_BOOKING_DETAIL),
                StateConfiguration(State.EXPIRING_BOOKING_DETAIL, State.LINKED_BOOKING_DETAIL),
                StateConfiguration(State.SUCCESS, State.LINKED_BOOKING_DETAIL)
            ).associateBy { it.state }
        }
    }
}
