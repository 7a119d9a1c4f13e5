/*
 * Runs StateMachine through IStateMachine with two in-memory collaborators: FakeTransitions
 * answers each decision from a shared mutable map, and MemoryStorage keeps the current state, the
 * path and the flow type. A test may change the map before calling start, because a transition
 * reads the map only when its decision is asked. start sets the flow type, the first page and the
 * page before it; then next, back and restore move the machine, and the test checks currentState,
 * the saved path, the emitted states or the storage.
 */
package nz.co.garlerex.android.movie.abc.statemachine

import java.util.LinkedList
import nz.co.garlerex.android.movie.abc.statemachine.State.*
import nz.co.garlerex.android.movie.abc.statemachine.transitions.Transition
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The purchase flow's moves: each decision of the order picks one next page, back walks the path,
 * and a saved flow is continued after a restart.
 */
class StateMachineTest {

    /** Answers each decision with the value in [answers]; a decision left out is rejected. */
    private class FakeTransitions(val answers: MutableMap<Decision, Boolean>) : TransitionFactory {
        /**
         * Creates a new Transition for each decision; the map lookup happens inside isAllowed, so
         * edits to answers made after the machine is built still apply.
         */
        override fun create(decision: Decision): Transition = object : Transition {
            override fun isAllowed(): Promise<Boolean, String, Progress> {
                val deferred = DeferredObject<Boolean, String, Progress>()
                // The promise is settled before it is returned, so callers always receive a
                // promise that is already resolved or rejected, and a missing key gives a
                // rejection naming the decision.
                answers[decision]?.let { deferred.resolve(it) } ?: deferred.reject("no answer for $decision")
                return deferred.promise()
            }
        }
    }

    private class MemoryStorage : StateMachineStorage {
        var state: State? = null
        var path = LinkedList<State>()
        var flowType: StateMachineFlowType? = null
        override fun getCurrentState() = state
        /**
         * Returns a copy, so the machine can change the stored path only through savePath, which
         * also stores a copy of what it is given.
         */
        override fun getSavedPath() = LinkedList(path)
        override fun getStateMachineFlowType() = flowType
        override fun saveCurrentState(state: State) { this.state = state }
        override fun savePath(path: LinkedList<State>) { this.path = LinkedList(path) }
        override fun saveStateMachineFlowType(stateMachineFlowType: StateMachineFlowType) { flowType = stateMachineFlowType }
    }

    /**
     * These answers lead to the ticket-first films flow; tests overwrite or remove entries before
     * start to steer one branch, and because each test gets a new instance, the changes never
     * reach another test.
     */
    private val answers = mutableMapOf(
        Decision.IS_SEAT_FIRST_ORDERING to false,
        Decision.USE_SEAT_SELECTION to true,
        Decision.HAS_CONCESSIONS to true,
        Decision.DISPLAY_PAY_WITH_POINTS to false,
        Decision.IS_ADD_TIP_ALLOWED to false,
        Decision.IS_CUSTOMER_DETAIL_EXISTS to true)
    private val storage = MemoryStorage()
    private val machine: IStateMachine = StateMachine(FakeTransitions(answers), storage)

    /**
     * Presses CONTINUE once per expected state and checks the page after each press, so a wrong
     * branch fails at the step where it happens.
     */
    private fun walk(vararg expected: State) = expected.forEach {
        machine.next(Action.CONTINUE)
        assertEquals(it, machine.currentState)
    }

    @Test
    fun filmsFirstTicketFirstFlowWalksToPaymentAndBack() {
        // The observer is subscribed before start, so it records every state emitted afterwards;
        // only the last value is checked.
        val seen = machine.states.test()
        machine.start(StateMachineFlowType.FilmsFirst, FILM_LIST, NONE)

        // With the default answers: not seat-first puts the ticket list before the seat map, seat
        // selection adds the seat map, concessions add the grid, and with no points, no tip and
        // existing details the flow goes to payment, then to SUCCESS.
        walk(CINEMA_SESSION_SELECTION, TICKET_FIRST_TICKET_LIST, TICKET_FIRST_SEAT_MAP, CONCESSION_GRID, PAYMENT_LIST, SUCCESS)
        // Back from SUCCESS returns to PAYMENT_LIST; the saved path ends there and begins with
        // NONE, the page given to start as the one before FILM_LIST.
        machine.back()

        assertEquals(PAYMENT_LIST, machine.currentState)
        assertEquals(listOf(NONE, FILM_LIST, CINEMA_SESSION_SELECTION, TICKET_FIRST_TICKET_LIST, TICKET_FIRST_SEAT_MAP, CONCESSION_GRID, PAYMENT_LIST),
            machine.savedPurchaseFlowState.path)
        assertEquals(PAYMENT_LIST, seen.values().last())
    }

    @Test
    fun decisionsPickSeatFirstPointsTipAndCustomerPages() {
        // With every answer flipped, the cinemas-first flow takes the seat map before the ticket
        // list, skips the grid, and passes through points, tip and customer details before
        // payment.
        answers[Decision.IS_SEAT_FIRST_ORDERING] = true
        answers[Decision.HAS_CONCESSIONS] = false
        answers[Decision.DISPLAY_PAY_WITH_POINTS] = true
        answers[Decision.IS_ADD_TIP_ALLOWED] = true
        answers[Decision.IS_CUSTOMER_DETAIL_EXISTS] = false
        machine.start(StateMachineFlowType.CinemasFirst, CINEMA_LIST, NONE)

        walk(FILM_SESSION_SELECTION, SEAT_FIRST_SEAT_MAP, SEAT_FIRST_TICKET_LIST, PAY_WITH_POINTS, ADD_TIP_PAGE, CUSTOMER_DETAIL, PAYMENT_LIST)
    }

    @Test
    fun ticketListWithoutSeatSelectionOrFoodGoesToCustomerDetails() {
        answers[Decision.USE_SEAT_SELECTION] = false
        answers[Decision.HAS_CONCESSIONS] = false
        answers[Decision.IS_CUSTOMER_DETAIL_EXISTS] = false
        // FILM_LIST is passed as the previous page, so this flow begins midway at the ticket list.
        machine.start(StateMachineFlowType.FilmsFirst, TICKET_FIRST_TICKET_LIST, FILM_LIST)

        walk(CUSTOMER_DETAIL)
    }

    @Test
    fun rejectedDecisionKeepsThePage() {
        answers.remove(Decision.HAS_CONCESSIONS)
        machine.start(StateMachineFlowType.FilmsFirst, TICKET_FIRST_SEAT_MAP, TICKET_FIRST_TICKET_LIST)

        // Neither CONTINUE, whose HAS_CONCESSIONS decision is rejected, nor ALTERNATE moves the
        // machine off the seat map.
        machine.next(Action.CONTINUE)
        machine.next(Action.ALTERNATE)

        assertEquals(TICKET_FIRST_SEAT_MAP, machine.currentState)
    }

    @Test
    fun foodFlowDeliversToSeatOrPicksUp() {
        machine.start(StateMachineFlowType.FoodAndDrink, CINEMA_LIST_CONCESSIONS, NONE)
        walk(FILM_SESSION_SELECTION, TICKET_FIRST_SEAT_MAP, CONCESSION_DELIVERY_OPTIONS, CONCESSION_GRID)

        machine.start(StateMachineFlowType.FoodAndDrink, FILM_SESSION_SELECTION, CINEMA_LIST_CONCESSIONS)
        // ALTERNATE from the session selection skips the seat map and the delivery options and
        // goes straight to the grid.
        machine.next(Action.ALTERNATE)

        assertEquals(CONCESSION_GRID, machine.currentState)
    }

    @Test
    fun backFromTheFirstPageEndsTheFlow() {
        machine.start(StateMachineFlowType.Purchases, BOOKING_DETAIL, NONE)
        // BOOKING_DETAIL was started with NONE before it, so back lands on NONE, and the storage
        // records NONE too.
        machine.back()

        assertEquals(NONE, machine.currentState)
        assertEquals(NONE, storage.state)
    }

    @Test
    fun restoreContinuesTheSavedFlow() {
        // A machine with empty storage has nothing to restore, so restore returns false.
        assertFalse(StateMachine(FakeTransitions(answers), MemoryStorage()).restore())
        machine.start(StateMachineFlowType.Purchases, BOOKING_LIST, NONE)
        walk(BOOKING_DETAIL)

        // Shares storage with the first machine, so it reads the flow that the first machine
        // saved.
        val restarted: IStateMachine = StateMachine(FakeTransitions(answers), storage)

        assertTrue(restarted.restore())
        assertEquals(StateMachineFlowType.Purchases, restarted.flowType)
        assertEquals(BOOKING_DETAIL, restarted.currentState)
        restarted.next(Action.CONTINUE)
        assertEquals(LINKED_BOOKING_DETAIL, restarted.currentState)
        // Two backs from LINKED_BOOKING_DETAIL pass BOOKING_DETAIL and reach BOOKING_LIST, so the
        // restored path includes the page visited before the new machine was built.
        restarted.back()
        restarted.back()
        assertEquals(BOOKING_LIST, restarted.currentState)
    }
}
