/*
 * Keeps the one in-progress order in memory: where it happens (cinema, film, session, flow), who
 * is buying, and the basket of tickets, seats and food. Screens edit the public fields directly.
 * Ticket changes go through add and remove methods that publish the new list to
 * selectedTicketsObservable and to the listeners, but totals change only when calculateOrderTotal
 * is called. createNewOrder and reset both go through clearOrder, which ends with
 * clearBasketPartial; reset also keeps the cinema, film and day, clears the stored ids and emits
 * on orderStateReset. saveState and restoreState copy five ids to and from OrderStateStorage.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data

import com.google.common.collect.ImmutableList
import com.google.inject.Inject
import com.google.inject.Singleton
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions
import nz.co.garlerex.android.movie.abc.feature.ticketlist.Ticket
import nz.co.garlerex.android.movie.abc.models.BookingTagInfo
import nz.co.garlerex.android.movie.abc.models.Customer
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.abc.models.SelectedSeats
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.purchaseflow.ISavedPurchaseFlowStateProvider
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType
import org.joda.time.DateTime
import timber.log.Timber

/**
 * The one order of the app. The totals are those of the last calculateOrderTotal. The food and
 * drink selection is the app's shared SelectedConcessions.
 */
@Singleton
class OrderStateImpl @Inject constructor(
    override val selectedConcessions: SelectedConcessions,
    private val orderStateStorage: OrderStateStorage,
    private val ticketingSettings: TicketingSettings
) : OrderState, IBasketManager {

    override var cinemaId = ""
    override var filmId = ""
    override var currentCinemaOperator = ""
    override var selectedSession: Session? = null
        set(value) {
            field = value
            // The order's cinema, film and session ids follow the chosen session; the cinema and
            // film stay when it is reset.
            indexingSessionId = value?.id.orEmpty()
            ticketingSessionId = value?.sessionId.orEmpty()
            // Only a non-null session overwrites the cinema, film and operator, and a null id in
            // the session becomes an empty string; for example, a session whose cinemaId is null
            // leaves cinemaId as an empty string.
            value?.let { cinemaId = it.cinemaId.orEmpty(); filmId = it.filmId.orEmpty(); currentCinemaOperator = it.cinemaOperatorCode.orEmpty() }
        }
    override var customerPhoneNumber = ""
    override var customerFirstName = ""
    override var customerLastName = ""
    override var customerEmail = ""
    override var tipInCents = 0L
    override var concessionDeliveryMode = 0
    override var acceptedTermsAndConditions = false
    override var isCustomerPopulatedThroughLoyalty = false
    override var orderComment = ""
    override var bookingId = ""
    override var linkedBookingId = ""
    override var linkedBookingSessionId = ""
    override var orderId = ""
    override var indexingSessionId = ""
    override var selectedTickets: MutableList<Ticket> = mutableListOf()
    override var selectedSeats = SelectedSeats()
    override var zipCode: String? = null
    override var bookingFeeInCents = 0
    override var currentFlowType = StateMachineFlowType.CinemasFirst
    override var loyaltyPointsSpent = 0f
    override var prompted3dGlassesAlready = false
    /**
     * Set to the time of construction and again by each clearOrder; reset puts back the date it
     * held before.
     */
    override var currentlySelectedDate: DateTime? = DateTime.now()
    override var confirmedSeatsInOrder: List<Seat> = emptyList()
    override var orderTimeOutDateTime: DateTime? = null
    override var isSeatFirstOrdering = false
    override var savedPurchaseFlowState: ISavedPurchaseFlowStateProvider.SavedPurchaseFlowState? = null
    override var friendsBookingInfo: BookingTagInfo? = null
    override var ticketingSessionId = ""

    /**
     * Only populateCustomerDetails reads it.
     */
    private var isLoggedIn = false
    /**
     * True from createNewOrder until reset; clearOrder on its own leaves it unchanged.
     */
    private var inProgress = false
    private val ticketChangeListeners = mutableListOf<TicketChangeListener>()
    /**
     * Replays the latest ticket list to each new subscriber, starting with an empty list.
     */
    private val selectedTicketsSubject = BehaviorSubject.createDefault<List<Ticket>>(emptyList())
    /**
     * Has no replay, so only subscribers present when reset runs are told of it.
     */
    private val orderStateResetSubject = PublishSubject.create<Unit>()
    private val ocbcPaymentSubject = PublishSubject.create<OcbcPaymentStatus>()

    override var orderTotalInCents = 0
        private set
    override var orderTotalPoints = 0.0
        private set
    override var orderSavingInCents = 0
        private set
    override var bookingFeeOrOverrideInCents = 0L
        private set
    /**
     * The sum of the tickets' fee overrides, as of the last calculateOrderTotal.
     */
    private var overrideFeeInCents = 0L

    /**
     * Builds a fresh copy on every read, so later changes to confirmedSeatsInOrder don't show in a
     * copy already taken.
     */
    override val immutableConfirmedSeatsInOrder: ImmutableList<Seat>
        get() = ImmutableList.copyOf(confirmedSeatsInOrder)

    /**
     * Null unless at least one of first name, last name, email or phone is set, so a zip code
     * alone still gives null. A new Customer is built on each read.
     */
    override val customerDetails: Customer?
        get() = Customer(customerFirstName, customerLastName, customerEmail, customerPhoneNumber, zipCode)
            .takeIf { listOf(customerFirstName, customerLastName, customerEmail, customerPhoneNumber).any { it.isNotEmpty() } }

    override val ocbcPaymentCompleted: Observable<OcbcPaymentStatus> = ocbcPaymentSubject

    override val isFoodAndDrinkFlow: Boolean
        get() = currentFlowType == StateMachineFlowType.FoodAndDrink || isFoodAndDrinkFromExistingBooking

    override val isFoodAndDrinkFromExistingBooking: Boolean
        get() = currentFlowType == StateMachineFlowType.FoodAndDrinkExistingBooking

    /**
     * True when seats are held and food can be delivered to every one of them, or when the food
     * and drink flow (which holds no seats, or a booking's) has a seat to deliver to.
     */
    override val isOrderDeliverable: Boolean
        get() = confirmedSeatsInOrder.isNotEmpty() && confirmedSeatsInOrder.all { it.isDeliverable == true }
                || isFoodAndDrinkFlow && selectedSeats.seatsForDelivery.isNotEmpty()

    override val isOrderInProgress: Boolean
        get() = inProgress

    /**
     * Also counts seats that are picked but not yet confirmed, and treats a null selectedSeats
     * list as none. Always false when no order is in progress.
     */
    override val isOrderInProgressAndUserHasAtLeastOneTicketOrConcessionOrSeat: Boolean
        get() = inProgress && (selectedTickets.isNotEmpty() || selectedConcessions.anySelected()
                || confirmedSeatsInOrder.isNotEmpty() || !selectedSeats.selectedSeats.isNullOrEmpty())

    /**
     * A Long sum that includes the tip: 1000 cents of tickets and food, a 150 fee and a 200 tip
     * give 1350.
     */
    override val orderTotalInCentsIncludingFee: Long
        get() = orderTotalInCents + bookingFeeOrOverrideInCents + tipInCents

    /**
     * Leaves out the tip, and cuts the fee to an Int.
     */
    override val orderTotalWithBookingFeeInCents: Int
        get() = orderTotalInCents + bookingFeeOrOverrideInCents.toInt()

    /**
     * Adds only the tickets' override fees, never the order's booking fee, so it equals
     * orderTotalInCents when no ticket has an override.
     */
    override val orderTotalInCentsIncludingOverrideFeeOnly: Long
        get() = orderTotalInCents + overrideFeeInCents

    override val selectedTicketsObservable: Observable<List<Ticket>> = selectedTicketsSubject

    override val orderStateReset: Observable<Unit> = orderStateResetSubject

    override fun setLoggedIn(isLoggedIn: Boolean) {
        this.isLoggedIn = isLoggedIn
    }

    /**
     * Only these five ids are written; tickets, seats, customer details and the session object
     * stay in memory only.
     */
    override fun saveState() {
        orderStateStorage.ticketingSessionId = ticketingSessionId
        orderStateStorage.indexingSessionId = indexingSessionId
        orderStateStorage.cinemaId = cinemaId
        orderStateStorage.filmId = filmId
        orderStateStorage.stateMachineFlowType = currentFlowType
    }

    override fun restoreState() {
        // A stored null leaves the field unchanged. The ids are set directly, so selectedSession
        // is not restored and its setter doesn't run.
        orderStateStorage.ticketingSessionId?.let { ticketingSessionId = it }
        orderStateStorage.indexingSessionId?.let { indexingSessionId = it }
        orderStateStorage.cinemaId?.let { cinemaId = it }
        orderStateStorage.filmId?.let { filmId = it }
        orderStateStorage.stateMachineFlowType?.let { currentFlowType = it }
    }

    /**
     * Drops the order, the kept ids included, and tells the orderStateReset subscribers. The cinema,
     * film and day stay: the session pages the flow goes back to are built from them.
     */
    override fun reset(isLoggedIn: Boolean) {
        // Copied first because clearOrder empties them.
        val cinemaId = cinemaId
        val filmId = filmId
        val currentlySelectedDate = currentlySelectedDate
        clearOrder(isLoggedIn)
        this.cinemaId = cinemaId
        this.filmId = filmId
        this.currentlySelectedDate = currentlySelectedDate
        inProgress = false
        orderStateStorage.clear()
        // Emitted last, so subscribers see state that is already cleared.
        orderStateResetSubject.onNext(Unit)
    }

    override fun createNewOrder(isLoggedIn: Boolean): OrderState {
        // Clears the same way as reset, but cinema, film and date are not kept, the storage is not
        // cleared and nothing is emitted on orderStateReset. The order is then marked in progress,
        // and the method returns this for chaining.
        clearOrder(isLoggedIn)
        inProgress = true
        return this
    }

    private fun clearOrder(isLoggedIn: Boolean) {
        this.isLoggedIn = isLoggedIn
        cinemaId = ""
        filmId = ""
        currentCinemaOperator = ""
        // Goes through the setter, which with null clears the session ids and leaves the cinema
        // and film, already emptied above.
        selectedSession = null
        customerPhoneNumber = ""
        customerFirstName = ""
        customerLastName = ""
        customerEmail = ""
        zipCode = null
        isCustomerPopulatedThroughLoyalty = false
        acceptedTermsAndConditions = false
        orderComment = ""
        bookingId = ""
        linkedBookingId = ""
        linkedBookingSessionId = ""
        orderId = ""
        indexingSessionId = ""
        ticketingSessionId = ""
        currentFlowType = StateMachineFlowType.CinemasFirst
        concessionDeliveryMode = 0
        prompted3dGlassesAlready = false
        currentlySelectedDate = DateTime.now()
        orderTimeOutDateTime = null
        isSeatFirstOrdering = false
        savedPurchaseFlowState = null
        friendsBookingInfo = null
        // Every clear, reset included, emits IN_PROGRESS on ocbcPaymentCompleted.
        resetOcbcPayment()
        // Runs last, so the totals are recalculated after everything else is empty.
        clearBasketPartial()
    }

    override fun clearBasketPartial() {
        clearTickets()
        selectedSeats = SelectedSeats()
        confirmedSeatsInOrder = emptyList()
        selectedConcessions.clear()
        loyaltyPointsSpent = 0f
        tipInCents = 0L
        bookingFeeInCents = 0
        // With no tickets left no override remains, so the fee becomes the zeroed
        // bookingFeeInCents.
        calculateOrderTotal()
    }

    override fun resetSelectedSession() {
        selectedSession = null
    }

    override fun completeOcbcPayment() {
        ocbcPaymentSubject.onNext(OcbcPaymentStatus.IDLE)
    }

    override fun resetOcbcPayment() {
        ocbcPaymentSubject.onNext(OcbcPaymentStatus.IN_PROGRESS)
    }

    override fun clearTickets() {
        // Clears the same list object instead of replacing it.
        selectedTickets.clear()
        ticketsChanged()
    }

    override fun addTickets(tickets: List<Ticket>) {
        // Appends, duplicates included. Totals are not recomputed here, so callers must call
        // calculateOrderTotal afterwards.
        selectedTickets.addAll(tickets)
        ticketsChanged()
    }

    override fun addTicket(ticket: Ticket) = addTickets(listOf(ticket))

    override fun removeTicket(ticket: Ticket) = removeTickets(listOf(ticket))

    override fun removeTickets(tickets: List<Ticket>) {
        // removeAll drops every element equal to any given ticket: from [A, A, B], removeTicket(A)
        // leaves [B].
        selectedTickets.removeAll(tickets)
        ticketsChanged()
    }

    private fun ticketsChanged() {
        // Takes a snapshot, so the emitted list doesn't change with later edits. The listeners are
        // iterated over a copy, so one of them can add a listener during its callback.
        val tickets = selectedTickets.toList()
        selectedTicketsSubject.onNext(tickets)
        ticketChangeListeners.toList().forEach { it.onTicketsChanged(tickets) }
    }

    override fun addTicketChangeListener(listener: TicketChangeListener) {
        ticketChangeListeners.add(listener)
    }

    override fun getMaxTicketsAllowed(): Int = ticketingSettings.maxTicketsAllowed

    override fun hasSelectedTickets(): Boolean = selectedTickets.isNotEmpty()

    /**
     * Tickets and food and drink make the total. A ticket's booking fee override replaces the
     * order's booking fee when any ticket has one.
     */
    override fun calculateOrderTotal() {
        // For example, tickets of 1500 and 1200 cents and food of 800 cents give 3500.
        orderTotalInCents = selectedTickets.sumOf { it.priceInCents } + selectedConcessions.getTotalCostInCents()
        orderTotalPoints = selectedTickets.sumOf { it.type.appliedLoyaltyPoints } + selectedConcessions.getTotalPointsCost()
        // The tickets' savings, with null counted as 0, plus how far the food's retail price
        // exceeds its charged price, never below 0.
        orderSavingInCents = selectedTickets.sumOf { it.savedInCents ?: 0 } +
                (selectedConcessions.getRetailTotalCostInCents() - selectedConcessions.getTotalCostInCents()).coerceAtLeast(0)
        overrideFeeInCents = selectedTickets.sumOf { (it.type.bookingFeeOverridePriceCents ?: 0).toLong() }
        // Any override replaces the order's fee: overrides of 100 and null give 100 in place of a
        // fee of 250, and with no overrides the 250 stays.
        bookingFeeOrOverrideInCents = if (overrideFeeInCents > 0) overrideFeeInCents else bookingFeeInCents.toLong()
    }

    /**
     * A guest's order takes the contact details stored from the guest's last order; a member's are
     * filled from the loyalty member elsewhere.
     */
    override fun populateCustomerDetails(userSettings: UserSettings): OrderState {
        // Members get nothing here. For guests, the details load on an io thread and the fields
        // are set on that thread after this method has returned. The subscription is not kept, and
        // errors are only logged.
        if (!isLoggedIn) {
            userSettings.customerDetail
                .subscribeOn(Schedulers.io())
                .subscribe({ detail ->
                    customerFirstName = detail.firstName
                    customerLastName = detail.lastName
                    customerEmail = detail.email
                    customerPhoneNumber = detail.phone
                }, { Timber.e(it) })
        }
        return this
    }

    /**
     * Empty when there is no friend's booking or when it has no tag.
     */
    override fun getTag(): String = friendsBookingInfo?.tag.orEmpty()
}
