package nz.co.garlerex.android.movie.abc.dataprovider.data

import org.joda.time.DateTime
import io.reactivex.Observable
import com.google.common.collect.ImmutableList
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

/**
 * Mutable state for a single purchase flow. It lives from createNewOrder or reset until the next
 * reset, which fires orderStateReset.
 */
interface OrderState {

    var cinemaId: String
    var filmId: String
    var currentCinemaOperator: String
    /**
     * Null until a session is chosen, and after resetSelectedSession.
     */
    var selectedSession: Session?
    var customerPhoneNumber: String
    var customerFirstName: String
    var customerLastName: String
    var customerEmail: String
    /**
     * Money fields named InCents are in minor currency units. Totals mix Int and Long, so convert
     * carefully when combining them.
     */
    var tipInCents: Long
    var concessionDeliveryMode: Int
    var acceptedTermsAndConditions: Boolean
    var isCustomerPopulatedThroughLoyalty: Boolean
    var orderComment: String
    var bookingId: String
    var linkedBookingId: String
    var linkedBookingSessionId: String
    var orderId: String
    var indexingSessionId: String
    /**
     * addTicket, removeTicket, addTickets and clearTickets are the ways to change tickets, so that
     * selectedTicketsObservable and TicketChangeListener subscribers are notified. Assigning this
     * list directly does not go through them.
     */
    var selectedTickets: MutableList<Ticket>
    var selectedSeats: SelectedSeats
    var zipCode: String?
    var bookingFeeInCents: Int
    var currentFlowType: StateMachineFlowType

    /**
     * The loyalty points spent by the customer in this order.
     */
    var loyaltyPointsSpent: Float

    /**
     * Whether the customer has already been prompted about 3D glasses.
     */
    var prompted3dGlassesAlready: Boolean

    /**
     * The list of concessions that the customer is buying in this order.
     */
    val selectedConcessions: SelectedConcessions

    /**
     * The date that the user has currently selected.
     */
    var currentlySelectedDate: DateTime?

    /**
     * Seats which are currently held for this order.
     */
    var confirmedSeatsInOrder: List<Seat>

    /**
     * Immutable view of the seats held.
     */
    val immutableConfirmedSeatsInOrder: ImmutableList<Seat>

    /**
     * The date and time at which the order times out.
     */
    var orderTimeOutDateTime: DateTime?

    /**
     * The details of the customer, if known.
     */
    val customerDetails: Customer?

    fun setLoggedIn(isLoggedIn: Boolean)

    /**
     * Emits the status of the OCBC payment.
     */
    val ocbcPaymentCompleted: Observable<OcbcPaymentStatus>

    /**
     * If this is true, we are ordering seat first.
     */
    var isSeatFirstOrdering: Boolean

    /**
     * If this is true, we are on the food and drinks flow.
     */
    val isFoodAndDrinkFlow: Boolean

    /**
     * Within isFoodAndDrinkFlow, it marks a food and drink order that is attached to a booking
     * already made.
     */
    val isFoodAndDrinkFromExistingBooking: Boolean

    /**
     * Is the order deliverable to the seats customer chose?
     */
    val isOrderDeliverable: Boolean

    /**
     * Is there an order in progress?
     */
    val isOrderInProgress: Boolean

    /**
     * Is there an order in progress and does it have at least one ticket or concession or seat reserved?
     */
    val isOrderInProgressAndUserHasAtLeastOneTicketOrConcessionOrSeat: Boolean

    /**
     * The selected <code>SavedPurchaseFlowState</code> chosen by the user
     */
    var savedPurchaseFlowState: ISavedPurchaseFlowStateProvider.SavedPurchaseFlowState?

    /**
     * The total points required for the order.
     */
    val orderTotalPoints: Double

    /**
     * The total amount required for the order.
     */
    val orderTotalInCents: Int

    /**
     * The order total including any booking fee.
     */
    val orderTotalInCentsIncludingFee: Long

    /**
     * The amount saved on the order in cents.
     */
    val orderSavingInCents: Int

    /**
     * Order total plus the booking fee.
     */
    val orderTotalWithBookingFeeInCents: Int

    /**
     * A total that adds the override fee but not the ordinary booking fee, unlike
     * orderTotalInCentsIncludingFee.
     */
    val orderTotalInCentsIncludingOverrideFeeOnly: Long

    val bookingFeeOrOverrideInCents: Long

    /**
     * An event that will be triggered when the order selected tickets are changed
     */
    val selectedTicketsObservable: Observable<List<Ticket>>

    /**
     * An event that will be triggered when the order state has been reset by [OrderState.reset].
     */
    val orderStateReset: Observable<Unit>

    /**
     * saveState and restoreState come as a pair. Whatever is saved should be restored before the
     * order state is next read.
     */
    fun saveState()
    fun restoreState()
    /**
     * The flag tells whether a loyalty member is signed in for the fresh order.
     */
    fun reset(isLoggedIn: Boolean)
    fun resetSelectedSession()
    fun completeOcbcPayment()
    fun resetOcbcPayment()
    fun clearTickets()
    fun addTickets(tickets: List<Ticket>)
    /**
     * Recomputes the derived totals. Call it after changing tickets, concessions or fees so the
     * order* values stay current.
     */
    fun calculateOrderTotal()

    /**
     * Add a [TicketChangeListener] to the list of listeners.
     */
    fun addTicketChangeListener(listener: TicketChangeListener)

    /**
     * Populates the customer details from the given user settings.
     *
     * @param userSettings The user settings to populate customer settings with.
     */
    fun populateCustomerDetails(userSettings: UserSettings) : OrderState

    /**
     * Add a ticket to the order.
     *
     * @param [ticket] The ticket to add.
     */
    fun addTicket(ticket: Ticket)

    /**
     * Remove a ticket from the order.
     *
     * @param [ticket] The ticket to remove.
     */
    fun removeTicket(ticket: Ticket)

    /**
     * Remove tickets from order
     */
    fun removeTickets(tickets: List<Ticket>)

    /**
     * Upper limit for selectedTickets. Callers check it before addTicket.
     */
    fun getMaxTicketsAllowed(): Int

    fun hasSelectedTickets(): Boolean

    /**
     * The booking of the friend who invited the user to this order's session, if any.
     */
    var friendsBookingInfo: BookingTagInfo?

    var ticketingSessionId: String

    /**
     * Returns an OrderState so calls can be chained, as populateCustomerDetails also does.
     */
    fun createNewOrder(isLoggedIn: Boolean) : OrderState

    /**
     * The invite tag the order was started from, empty when none.
     */
    fun getTag(): String
}
