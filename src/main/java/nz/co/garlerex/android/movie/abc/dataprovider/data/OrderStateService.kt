/*
 * Prepares and updates one shared OrderState for each purchase flow: films first, cinemas first,
 * food and drink, food for an existing booking, counter pick-up, and a booking opened from a tag.
 * Each reset starts a new order through createNewOrder with the member login status and fills
 * customer details from user settings. It then sets the flow type, the concession delivery mode
 * and the cinema, film and session fields that flow needs; several resets also cancel the server
 * order and clear the deal repository. The two update methods copy a server order's tickets,
 * seats, fee and concessions into the same state inside Completable.defer, then recalculate the
 * total.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data

import timber.log.Timber
import io.reactivex.functions.Action
import io.reactivex.Completable
import javax.inject.Inject

import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FoodAndDrinkMode
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings
import nz.co.garlerex.android.movie.abc.feature.concessions.IConcessionOrderMappingUtility
import nz.co.garlerex.android.movie.abc.feature.deals.data.DealRepository
import nz.co.garlerex.android.movie.abc.feature.order.Order
import nz.co.garlerex.android.movie.abc.feature.order.toDomain
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingTagInfo
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.SelectedSeats
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.service.restticketing.IRestTicketingApi
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType
import nz.co.garlerex.android.movie.abc.utils.addSeatsFromServer
import nz.co.garlerex.android.movie.abc.utils.addTicketsFromServer

import unnamed.OrderV1
import unnamed.SelectedSeat

class OrderStateService @Inject constructor(private val orderState: OrderState,
                                            private val userSettings: UserSettings,
                                            private val restTicketingApi: IRestTicketingApi,
                                            private val sessionData: SessionData,
                                            private val uiFlowSettings: UiFlowSettings,
                                            private val dealRepository: DealRepository,
                                            private val loyaltyService: LoyaltyService,
                                            private val concessionOrderMappingUtility: IConcessionOrderMappingUtility) : IOrderStateService {

    override fun acceptTermsAndConditions(acceptedTermsAndConditions: Boolean) {
        orderState.acceptedTermsAndConditions = acceptedTermsAndConditions
    }

    override fun areTermsAndConditionsAccepted(): Boolean {
        return orderState.acceptedTermsAndConditions
    }

    override fun reset() {
        orderState.reset(loyaltyService.isMemberLoggedIn())
    }

    /**
     * The local reset runs only in the success callback of the cancel call; if cancelling fails
     * the error is logged and the current order state is left as it was.
     */
    override fun resetAndCancelOrder() {
        restTicketingApi.cancelOrder()
            .done {
                reset()
            }
            .fail {
                Timber.e(it)
            }
    }

    /**
     * Cinemas-first orders start with delivery mode 0, and a cinema with no default operator gives
     * an empty operator code.
     */
    override fun resetOrderStateForCinemasFirstPurchaseFlow(cinema: Cinema) {
        orderState.createNewOrder(loyaltyService.isMemberLoggedIn())
            .populateCustomerDetails(userSettings)
            .let {
                it.currentFlowType = StateMachineFlowType.CinemasFirst
                it.concessionDeliveryMode = 0
                it.cinemaId = cinema.id
                it.currentCinemaOperator = cinema.defaultCinemaOperator?.id.orEmpty()
            }
    }

    override fun resetOrderStateForFilmsFirstPurchaseFlow(film: Film) {
        // The selected date is read before createNewOrder and written back into the new order, so
        // it carries over to the next order.
        val currentlySelectedDate = orderState.currentlySelectedDate
        orderState.createNewOrder(loyaltyService.isMemberLoggedIn())
            .populateCustomerDetails(userSettings)
            .let {
                it.currentFlowType = StateMachineFlowType.FilmsFirst
                it.concessionDeliveryMode = 0
                it.filmId = film.id
                it.currentlySelectedDate = currentlySelectedDate
            }
    }

    override fun resetOrderStateForFoodPurchaseFlow(cinema: Cinema) {
        orderState.createNewOrder(loyaltyService.isMemberLoggedIn())
            .populateCustomerDetails(userSettings)
            .let {
                it.currentFlowType = StateMachineFlowType.FoodAndDrink
                // Mode 3 is only a request: setOrderStateDevlieryMode replaces it with 1 or 2 when
                // the food-and-drink setting allows only one mode.
                setOrderStateDevlieryMode(3)
                it.cinemaId = cinema.id
                it.currentCinemaOperator = cinema.defaultCinemaOperator?.id.orEmpty()
            }
        // Clearing deals after the new order is built keeps deals from an earlier order out of
        // this one.
        dealRepository.clear()
    }

    /**
     * The booking must have a cinema and at least one session; the `!!` calls and `sessions[0]`
     * throw otherwise. Cinema operator, indexing id, film and confirmed seats all come from the
     * first session.
     */
    override fun resetOrderStateForFoodPurchaseFlowExistingBooking(booking: Booking) {
        orderState.createNewOrder(loyaltyService.isMemberLoggedIn())
            .populateCustomerDetails(userSettings)
            .let {
                it.currentFlowType = StateMachineFlowType.FoodAndDrinkExistingBooking
                it.concessionDeliveryMode = 1
                it.linkedBookingId = booking.vistaBookingId
                it.linkedBookingSessionId = booking.getSession(null)!!.sessionId
                it.cinemaId = booking.cinema!!.id
                it.currentCinemaOperator = booking.sessions[0].cinemaOperatorCode
                it.indexingSessionId = booking.sessions[0].id
                it.filmId = booking.sessions[0].filmId
                it.confirmedSeatsInOrder = booking.sessions[0].seats
                it.ticketingSessionId = booking.getSession(null)!!.sessionId
                it.selectedSession = booking.getSession(null)
                // Each seat of the booking's session becomes a SelectedSeat marked deliverable.
                // Area, column and row come from the booking's single deliveryInfo, so every seat
                // gets the same delivery position.
                it.selectedSeats = SelectedSeats().apply {
                    selectedSeats = booking.getSession(null)!!.seats
                        .map { seat ->
                            SelectedSeat().apply {
                                this.SeatLabel = seat.seatLabel
                                this.RowLabel = seat.rowLabel
                                this.SeatLabelExcludingRow = seat.seatNumber
                                // A missing delivery info gives 0 for these fields.
                                this.AreaNumber = booking.deliveryInfo?.areaNumber.takeIf { booking.deliveryInfo?.areaNumber != null } ?: 0
                                this.IsDeliverable = true
                                this.ColumnIndex = booking.deliveryInfo?.columnIndex.takeIf { booking.deliveryInfo?.columnIndex != null } ?: 0
                                this.RowIndex = booking.deliveryInfo?.rowIndex.takeIf { booking.deliveryInfo?.rowIndex != null } ?: 0
                            }
                        }
                }
            }

        // The booking's sessions are added to sessionData, and the server order is cancelled
        // without done or fail handlers. This reset therefore does not wait on that call or depend
        // on its result.
        sessionData.addBookingSessions(booking.sessions)
        restTicketingApi.cancelOrder()
        dealRepository.clear()
    }

    override fun resetOrderStateForFoodPurchaseFlowPickUp(cinema: Cinema) {
        // Pick-up straight from a cinema uses the cinema's default operator and no session.
        resetOrderStateForFoodPurchaseFlowPickUpFromBooking(cinema, cinema.defaultCinemaOperator?.id, null)
    }

    /**
     * Uses the existing-booking flow type with delivery mode 2, the same value forced when only
     * counter pick-up is allowed. The selected session is set only when one is passed; otherwise
     * it keeps whatever createNewOrder gave it.
     */
    override fun resetOrderStateForFoodPurchaseFlowPickUpFromBooking(cinema: Cinema, cinemaOperatorId: String?, session: Session?) {
        orderState.createNewOrder(loyaltyService.isMemberLoggedIn())
            .populateCustomerDetails(userSettings)
            .let {
                it.currentFlowType = StateMachineFlowType.FoodAndDrinkExistingBooking
                it.concessionDeliveryMode = 2
                it.cinemaId = cinema.id
                it.currentCinemaOperator = cinemaOperatorId.orEmpty()
                session?.let { selected -> it.selectedSession = selected }
            }
        restTicketingApi.cancelOrder()
        dealRepository.clear()
    }


    /**
     * Unwraps the nullable arguments with `!!` and calls the non-null overload below. A null
     * session or flag throws instead of setting up the order.
     */
    override fun setupOrderStateFromTag(info: BookingTagInfo, session: Session?, isFirstSeatAutoSelected: Boolean?) {
        setupOrderStateFromTag(info, session!!, isFirstSeatAutoSelected!!)
    }

    /**
     * The food-and-drink setting takes priority over the caller: in-seat-delivery-only gives 1,
     * counter-pick-up-only gives 2, and any other setting keeps the requested mode. For example, a
     * requested 3 under counter-pick-up-only becomes 2.
     */
    private fun setOrderStateDevlieryMode(mode: Int) {
        if (uiFlowSettings.foodAndDrinkMode == FoodAndDrinkMode.INSEATDELIVERYONLY) {
            orderState.concessionDeliveryMode = 1
        } else if (uiFlowSettings.foodAndDrinkMode == FoodAndDrinkMode.COUNTERPICKUPONLY) {
            orderState.concessionDeliveryMode = 2
        } else {
            orderState.concessionDeliveryMode = mode
        }
    }

    /**
     * Runs reset() first, then builds a films-first order that keeps the selected date, cancels
     * the server order, and fills the order from the tagged session.
     */
    fun setupOrderStateFromTag(tagInfo: BookingTagInfo, session: Session, isFirstSeatAutoSelected: Boolean) {
        reset()

        val currentlySelectedDate = orderState.currentlySelectedDate

        val newState = orderState.createNewOrder(loyaltyService.isMemberLoggedIn())
                .populateCustomerDetails(userSettings)
                .also {
                    it.currentFlowType = StateMachineFlowType.FilmsFirst
                    it.currentlySelectedDate = currentlySelectedDate
                }

        restTicketingApi.cancelOrder()

                newState.apply {
                    friendsBookingInfo = tagInfo
                    cinemaId = session.cinemaId
                    currentCinemaOperator = session.cinemaOperatorCode
                    filmId = session.filmId
                    prompted3dGlassesAlready = false
                    orderTimeOutDateTime = null
                    clearTickets()
                    indexingSessionId = session.id
                    ticketingSessionId = session.sessionId
                    selectedSession = session
                    isSeatFirstOrdering = isFirstSeatAutoSelected
                    // A session that is not deliverable forces mode 2 (counter pick-up); a
                    // deliverable one starts at 0.
                    concessionDeliveryMode = if(!session.isDeliverable) 2 else 0
                }
    }

    /**
     * Deferred, so the copy runs when the Completable is subscribed, once per subscription. Ticket
     * entries without ticket details are dropped. For example, three entries with one null ticket
     * leave two, so addTicketsFromServer gets the whole order; if none are left, the tickets are
     * cleared.
     */
    override fun updateOrderState(order: Order): Completable {
        return Completable.defer {
            val ticketDetails = order.tickets
                    .filter { it.ticket != null }
                    .map { it.ticket!! }

            if (ticketDetails.isEmpty()) {
                orderState.clearTickets()
            } else {
                orderState.addTicketsFromServer(order)
            }

            val selectedSeats = order.tickets
                    .filter { it.seats != null }
                    .map { it.seats!! }

            // Seats are synced only outside the food-and-drink flows, so seats set when a flow
            // starts from an existing booking are not replaced by the server order's seats.
            if (!orderState.isFoodAndDrinkFlow && !orderState.isFoodAndDrinkFromExistingBooking) {
                if (selectedSeats.isEmpty()) {
                    orderState.selectedSeats.selectedSeats = null
                    orderState.confirmedSeatsInOrder = emptyList()
                } else {
                    orderState.addSeatsFromServer(order)
                }
            }

            // The booking fee is stored before the total is recalculated, so the new total
            // includes it.
            orderState.bookingFeeInCents = order.bookingFeeInCents
            orderState.calculateOrderTotal()
            Completable.complete()
        }
    }

    override fun updateConcessionsFromOrderState(order: OrderV1): Completable {
        return Completable.defer {
            val concessions = order.Concessions

            // `isEmpty()` on a nullable list gives null, true or false. Only a non-empty list
            // reaches the false branch; null or empty concessions complete at once. That branch
            // updates deals with meals and bundles left out, then builds the selected concessions
            // for the order's cinema.
            val selectConcessions = when (concessions?.isEmpty()) {
                false -> {
                    dealRepository.update(order.toDomain(), includeMeals = false, includeBundles = false)
                    val cinemaId = order.CinemaId
                    concessionOrderMappingUtility.createSelectedConcession(concessions!!, cinemaId)
                }
                else -> Completable.complete()
            }

            // The total is recalculated only after the concession selection completes. If
            // createSelectedConcession fails, doOnComplete does not run and the total is left
            // unchanged.
            selectConcessions.doOnComplete(Action { orderState.calculateOrderTotal() })

        }
    }
}
