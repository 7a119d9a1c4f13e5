/*
 * Builds the navigation graph of a ticketing flow as a map from each State to a
 * StateConfiguration, which either names one next state or holds a Guava table keyed by target
 * state and Action with a guarding Transition as the value. The constructor asks the
 * TransitionFactory once for each of six Decision values. The private builders combine those
 * transitions with Logic.and and Logic.not, so each CONTINUE target on a page carries its own
 * guard. createStateMachineConfig seeds a NONE entry and adds the entry page chosen by the
 * starting page. It then adds the session, ticket, seat, concession, points, tip, customer and
 * payment pages, all into the shared config field it returns.
 */
package nz.co.garlerex.android.movie.abc.statemachine

import nz.co.garlerex.android.movie.abc.statemachine.Action.CONTINUE
import nz.co.garlerex.android.movie.abc.statemachine.State.*
import nz.co.garlerex.android.movie.abc.statemachine.transitions.Logic
import nz.co.garlerex.android.movie.abc.statemachine.transitions.Transition
import nz.co.garlerex.android.movie.abc.utils.exhaustive
import com.google.common.collect.HashBasedTable

class StateMachineConfigurationBuilder(transitionFactory: TransitionFactory) {

    /**
     * Built once per builder. Each builder method looks up only the decisions it needs here, and a
     * missing or null entry makes that method return before it adds its state.
     */
    private val transitions = mapOf(
            Decision.HAS_CONCESSIONS to transitionFactory.create(Decision.HAS_CONCESSIONS),
            Decision.DISPLAY_PAY_WITH_POINTS to transitionFactory.create(Decision.DISPLAY_PAY_WITH_POINTS),
            Decision.IS_ADD_TIP_ALLOWED to transitionFactory.create(Decision.IS_ADD_TIP_ALLOWED),
            Decision.IS_CUSTOMER_DETAIL_EXISTS to transitionFactory.create(Decision.IS_CUSTOMER_DETAIL_EXISTS),
            Decision.USE_SEAT_SELECTION to transitionFactory.create(Decision.USE_SEAT_SELECTION),
            Decision.IS_SEAT_FIRST_ORDERING to transitionFactory.create(Decision.IS_SEAT_FIRST_ORDERING))

    /**
     * Returns the same HashMap instance held in config, so the caller gets the builder's live map.
     * A second call adds to the entries already present instead of starting from an empty map.
     */
    fun createStateMachineConfig(firstPage: StateMachineStartingPage): HashMap<State, StateConfiguration> {
        // NONE gets an empty table, so it has an entry in the map but no outgoing transitions.
        add(config, StateConfiguration(NONE, HashBasedTable.create<State, Action, Transition>()))

        // Only the chosen entry page is added. CINEMA_FIRST adds CINEMA_LIST leading to
        // FILM_SESSION_SELECTION, and FILM_FIRST adds FILM_LIST leading to
        // CINEMA_SESSION_SELECTION.
        when (firstPage) {
            StateMachineStartingPage.CINEMA_FIRST -> cinemaListTransitions()
            StateMachineStartingPage.FILM_FIRST -> filmListTransitions()
        }.exhaustive

        // The order of these calls does not change the result, because each adds different State
        // keys and only a repeated key would replace an earlier entry.
        sessionsTransitions()
        ticketFirstTicketListTransitions()
        ticketFirstSeatMapTransitions()
        seatFirstSeatMapTransitions()
        seatFirstTicketListTransitions()
        concessionGridTransitions()
        payWithPointsTransitions()
        addTipTransitions()
        customerDetailTransitions()
        paymentTransitions()

        return config
    }

    /**
     * Shared accumulator written by every builder method through add. It is initialised at
     * construction, before createStateMachineConfig can run.
     */
    private val config: HashMap<State, StateConfiguration> = HashMap()

    private fun add(map: HashMap<State, StateConfiguration>, configuration: StateConfiguration) {
        // Keyed by configuration.state, so adding a second configuration for the same state
        // replaces the first.
        map.put(configuration.state, configuration)
    }

    private fun paymentTransitions() {
        // Uses the single-target form, so PAYMENT_LIST leads straight to SUCCESS with no guard.
        add(config, StateConfiguration(PAYMENT_LIST, SUCCESS))
    }

    private fun customerDetailTransitions() {
        add(config, StateConfiguration(CUSTOMER_DETAIL, PAYMENT_LIST))

    }

    private fun addTipTransitions() {
        val isCustomerDetailsExists = transitions[Decision.IS_CUSTOMER_DETAIL_EXISTS] ?: return

        val payments = HashBasedTable.create<State, Action, Transition>()
        // Rows are the target state and the column is the Action. The two rows use the
        // customer-detail decision and its Logic.not, so exactly one row is built for each outcome
        // of that decision.
        payments.put(CUSTOMER_DETAIL, CONTINUE, Logic.not(isCustomerDetailsExists))
        payments.put(PAYMENT_LIST, CONTINUE, isCustomerDetailsExists)

        add(config, StateConfiguration(ADD_TIP_PAGE, payments))
    }

    private fun payWithPointsTransitions() {
        val isAddTip = transitions[Decision.IS_ADD_TIP_ALLOWED] ?: return
        val isCustomerDetailsExists = transitions[Decision.IS_CUSTOMER_DETAIL_EXISTS] ?: return

        val payWithPoints = HashBasedTable.create<State, Action, Transition>()
        payWithPoints.put(ADD_TIP_PAGE, CONTINUE, isAddTip)
        // Both rows after ADD_TIP_PAGE include Logic.not(isAddTip), and they differ only in
        // whether the customer-detail decision is negated.
        payWithPoints.put(CUSTOMER_DETAIL, CONTINUE, Logic.and(Logic.not(isAddTip), Logic.not(isCustomerDetailsExists)))
        payWithPoints.put(PAYMENT_LIST, CONTINUE, Logic.and(Logic.not(isAddTip), isCustomerDetailsExists))

        add(config, StateConfiguration(PAY_WITH_POINTS, payWithPoints))
    }

    private fun concessionGridTransitions() {
        val isDisplayPayWithPoint = transitions[Decision.DISPLAY_PAY_WITH_POINTS] ?: return
        val isAddTip = transitions[Decision.IS_ADD_TIP_ALLOWED] ?: return
        val isCustomerDetailsExists = transitions[Decision.IS_CUSTOMER_DETAIL_EXISTS] ?: return

        val concessionGrid = HashBasedTable.create<State, Action, Transition>()
        // Rows form a priority chain: points, then tip, then customer detail or payment. Each
        // later row includes Logic.not of every earlier decision, for example PAYMENT_LIST needs
        // both Logic.not(isDisplayPayWithPoint) and Logic.not(isAddTip).
        concessionGrid.put(PAY_WITH_POINTS, CONTINUE, isDisplayPayWithPoint)
        concessionGrid.put(ADD_TIP_PAGE, CONTINUE, Logic.and(Logic.not(isDisplayPayWithPoint), isAddTip))
        concessionGrid.put(CUSTOMER_DETAIL, CONTINUE, Logic.and(
                Logic.not(isDisplayPayWithPoint), Logic.not(isAddTip),
                Logic.not(isCustomerDetailsExists)))
        concessionGrid.put(PAYMENT_LIST, CONTINUE, Logic.and(
                Logic.not(isDisplayPayWithPoint), Logic.not(isAddTip),
                isCustomerDetailsExists))

        add(config, StateConfiguration(CONCESSION_GRID, concessionGrid))
    }

    private fun seatFirstTicketListTransitions() {
        val hasConcessionsTransition = transitions[Decision.HAS_CONCESSIONS] ?: return
        val displayPayWithPointsTransition = transitions[Decision.DISPLAY_PAY_WITH_POINTS] ?: return
        val isCustomerDetailsExistsTransition = transitions[Decision.IS_CUSTOMER_DETAIL_EXISTS] ?: return

        val ticketList = HashBasedTable.create<State, Action, Transition>()
        // There is no ADD_TIP_PAGE row here, so in this configuration the tip page is reached only
        // through CONCESSION_GRID or PAY_WITH_POINTS. The PAY_WITH_POINTS guard does not check the
        // customer-detail decision.
        ticketList.put(CONCESSION_GRID, CONTINUE, hasConcessionsTransition)
        ticketList.put(CUSTOMER_DETAIL, CONTINUE, Logic.and(
                Logic.not(hasConcessionsTransition),
                Logic.not(isCustomerDetailsExistsTransition),
                Logic.not(displayPayWithPointsTransition)))
        ticketList.put(PAY_WITH_POINTS, CONTINUE, Logic.and(
                Logic.not(hasConcessionsTransition), displayPayWithPointsTransition))
        ticketList.put(PAYMENT_LIST, CONTINUE, Logic.and(
                Logic.not(hasConcessionsTransition),
                isCustomerDetailsExistsTransition,
                Logic.not(displayPayWithPointsTransition)))

        add(config, StateConfiguration(SEAT_FIRST_TICKET_LIST, ticketList))
    }

    private fun seatFirstSeatMapTransitions() {
        // On the seat-first path, seat selection always leads to the seat-first ticket list.
        add(config, StateConfiguration(SEAT_FIRST_SEAT_MAP, SEAT_FIRST_TICKET_LIST))
    }

    private fun ticketFirstSeatMapTransitions() {
        val hasConcessionsTransition = transitions[Decision.HAS_CONCESSIONS] ?: return
        val displayPayWithPointsTransition = transitions[Decision.DISPLAY_PAY_WITH_POINTS] ?: return
        val isCustomerDetailsExistsTransition = transitions[Decision.IS_CUSTOMER_DETAIL_EXISTS] ?: return

        // Same four rows and guards as the seat-first ticket list, put in a different order.
        // Insertion order does not matter for lookups by row and column.
        val seatMap = HashBasedTable.create<State, Action, Transition>()
        seatMap.put(CONCESSION_GRID, CONTINUE, hasConcessionsTransition)
        seatMap.put(CUSTOMER_DETAIL, CONTINUE, Logic.and(
                Logic.not(hasConcessionsTransition),
                Logic.not(isCustomerDetailsExistsTransition),
                Logic.not(displayPayWithPointsTransition)))
        seatMap.put(PAYMENT_LIST, CONTINUE, Logic.and(
                Logic.not(hasConcessionsTransition),
                isCustomerDetailsExistsTransition,
                Logic.not(displayPayWithPointsTransition)))
        seatMap.put(PAY_WITH_POINTS, CONTINUE, Logic.and(
                Logic.not(hasConcessionsTransition),
                displayPayWithPointsTransition))

        add(config, StateConfiguration(TICKET_FIRST_SEAT_MAP, seatMap))
    }

    private fun ticketFirstTicketListTransitions() {
        val hasConcessionsTransition = transitions[Decision.HAS_CONCESSIONS] ?: return
        val displayPayWithPointsTransition = transitions[Decision.DISPLAY_PAY_WITH_POINTS] ?: return
        val isCustomerDetailsExistsTransition = transitions[Decision.IS_CUSTOMER_DETAIL_EXISTS] ?: return
        val useSeatSelectionLogic = transitions[Decision.USE_SEAT_SELECTION] ?: return

        val ticketList = HashBasedTable.create<State, Action, Transition>()
        // USE_SEAT_SELECTION is checked first, and every other row includes
        // Logic.not(useSeatSelectionLogic). With seat selection the flow goes through
        // TICKET_FIRST_SEAT_MAP, whose table repeats the remaining four rows.
        ticketList.put(TICKET_FIRST_SEAT_MAP, CONTINUE, useSeatSelectionLogic)
        ticketList.put(CONCESSION_GRID, CONTINUE, Logic.and(
                Logic.not(useSeatSelectionLogic), hasConcessionsTransition))
        ticketList.put(CUSTOMER_DETAIL, CONTINUE, Logic.and(
                Logic.not(useSeatSelectionLogic),
                Logic.not(hasConcessionsTransition),
                Logic.not(isCustomerDetailsExistsTransition),
                Logic.not(displayPayWithPointsTransition)))
        ticketList.put(PAY_WITH_POINTS, CONTINUE, Logic.and(
                Logic.not(useSeatSelectionLogic),
                Logic.not(hasConcessionsTransition),
                displayPayWithPointsTransition))
        ticketList.put(PAYMENT_LIST, CONTINUE, Logic.and(
                Logic.not(useSeatSelectionLogic),
                Logic.not(hasConcessionsTransition),
                isCustomerDetailsExistsTransition,
                Logic.not(displayPayWithPointsTransition)))

        add(config, StateConfiguration(TICKET_FIRST_TICKET_LIST, ticketList))
    }

    private fun sessionsTransitions() {
        // Needs only IS_SEAT_FIRST_ORDERING, which chooses between the seat-first and ticket-first
        // branches.
        val isSeatFirstOrderingTransition = transitions[Decision.IS_SEAT_FIRST_ORDERING] ?: return

        // Cinema and film session selection share the same transitions
        val cinemaSessionTransitions = HashBasedTable.create<State, Action, Transition>()
        cinemaSessionTransitions.put(SEAT_FIRST_SEAT_MAP, CONTINUE, isSeatFirstOrderingTransition)
        cinemaSessionTransitions.put(TICKET_FIRST_TICKET_LIST, CONTINUE, Logic.not(isSeatFirstOrderingTransition))

        add(config, StateConfiguration(CINEMA_SESSION_SELECTION, cinemaSessionTransitions))
        // The same table object is stored for both states, so any later change to it would affect
        // both session pages.
        add(config, StateConfiguration(FILM_SESSION_SELECTION, cinemaSessionTransitions))
    }

    private fun filmListTransitions() {
        // The film list leads to CINEMA_SESSION_SELECTION. Both session states share one table, so
        // the crossing leads to the same next pages either way.
        add(config, StateConfiguration(FILM_LIST, CINEMA_SESSION_SELECTION))
    }

    private fun cinemaListTransitions() {
        add(config, StateConfiguration(CINEMA_LIST, FILM_SESSION_SELECTION))
    }

}
