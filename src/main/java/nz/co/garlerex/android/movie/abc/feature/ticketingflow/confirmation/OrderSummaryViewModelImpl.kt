/*
 * Drives the order summary screen of the ticketing flow. It validates the basket's concessions
 * with the server and then gathers film, cinema, session, ticket, seat, concession, total, points,
 * savings, fee and comment data from OrderService, exposing the formatted results as properties
 * for the view. Progress goes out on the state subject: PROCESSING while work runs, then
 * VALIDATED, COMPLETED or ERROR. initialize must run first, and once validation succeeds the
 * delivery default is applied. Every delivery option change rebuilds the summary through twelve
 * independent updates, counted until all have finished, while concession edits go out on
 * editRequest and checkOut resends concessions before loading payment methods.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import com.google.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.analytics.AnalyticsConcessionFlowType
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackConcessionDeliveryChoice
import nz.co.garlerex.android.movie.abc.analytics.trackSummaryConcessionEdit
import nz.co.garlerex.android.movie.abc.analytics.trackSummaryContinue
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsFailedItems
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsSellingLimitError
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.appservice.FeeService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions
import nz.co.garlerex.android.movie.abc.feature.concessions.buildDetailsWithPrice
import nz.co.garlerex.android.movie.abc.feature.concessions.buildSmartModifierDetailsWithPrice
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ParentSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.ConcessionFailedViewData
import nz.co.garlerex.android.movie.abc.feature.deals.data.DealService
import nz.co.garlerex.android.movie.abc.feature.deals.data.SimpleConcessionDeal
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.feature.order.OrderSuggestedDeal
import nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsService
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.OrderService
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.WebRedirectPaymentOptionsService
import nz.co.garlerex.android.movie.abc.feature.ticketlist.Ticket
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.formatting.SeatDisplayFormatting
import nz.co.garlerex.android.movie.abc.models.BookingDeliveryInfo
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.TicketsUtils
import nz.co.garlerex.android.movie.abc.utils.orFalse
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import timber.log.Timber

class OrderSummaryViewModelImpl @Inject constructor(
        private val orderService: OrderService,
        private val orderState: OrderState,
        private val stringResources: StringResources,
        private val cdnUrlFactory: CdnUrlHelper,
        override val analyticsService: IAnalyticsService,
        private val dealService: DealService,
        private val concessionService: ConcessionsService,
        private val cinemaService: CinemaService,
        private val settings: AppSettings,
        private val errorPresenter: IErrorPresenter,
        private val payWithPointsService: PayWithPointsService,
        private val numberFormatHelper: NumberFormatHelper,
        private val redirectPaymentOptionsService: WebRedirectPaymentOptionsService,
        private val ticketingSettings: TicketingSettings,
        private val feeService: FeeService
) : OrderSummaryViewModel {

    /**
     * As a BehaviorSubject it replays the latest state, so a view that subscribes late still sees
     * where processing stands.
     */
    override var state: BehaviorSubject<OrderSummaryViewModel.OrderSummaryState> = BehaviorSubject.create()
    /**
     * Emits the selection to edit with its deal details, or with null when it has no deal or the
     * suggested deals could not be loaded.
     */
    override val editRequest: PublishSubject<Pair<Selection, SimpleConcessionDeal?>> = PublishSubject.create()

    /**
     * Set only in food and drink flows, where title holds a generic order label instead of the
     * film name.
     */
    override var filmTitle: String? = null
    override var bookingFeeMessage: CharSequence? = null
    override var showComment: Boolean = false

    override var title: String = ""
    override var cinemaName: String = ""
    override var sessionTime: String = ""
    override var seatsInformation: String = ""
    /**
     * Chosen delivery option; it also decides which group an unrestricted concession joins and
     * whether selection comments appear in its description.
     */
    override var selectedState = DeliveryOption.UNKNOWN
    override var tickets: MutableList<OrderSummaryViewModel.OrderSummaryTicket> = ArrayList()
    /**
     * Holds the three group objects in the fixed order set by initModel.
     */
    override var concessions: MutableList<OrderSummaryViewModel.OrderSummaryConcessionGroup> = ArrayList()
    override var otherInformation: MutableList<OrderSummaryViewModel.OrderSummaryOtherInformation> = ArrayList()

    override var total: String = ""
    override var commentText: String = ""

    /**
     * Number of updates finished in the current summary run; the summary is complete when it
     * reaches twelve.
     */
    private var updatedFields: Int = 0
    /**
     * Raised at the start of each run so that completions belonging to an older run are ignored by
     * finishUpdate.
     */
    private var updateGeneration: Int = 0
    private var savings: Long = 0
    private var totalPoints: Double = 0.0
    private var bookingFee: Long = 0
    /**
     * Reset to null at each run; if still null when the run ends, buildSeatsString takes the seat
     * from concession delivery seats instead.
     */
    private var seats: List<Seat>? = null
    /**
     * The group instances live as long as the view model and only their lists are replaced, so the
     * concessions list keeps pointing at the current data.
     */
    private var currentPickupOnlyConcessions: OrderSummaryViewModel.OrderSummaryConcessionGroup =
            OrderSummaryViewModel.OrderSummaryConcessionGroup(OrderSummaryViewModel.OrderSummaryConcessionGroupType.PICKUP_ONLY, null, ArrayList())
    private var currentDeliveryOnlyConcessions: OrderSummaryViewModel.OrderSummaryConcessionGroup =
            OrderSummaryViewModel.OrderSummaryConcessionGroup(OrderSummaryViewModel.OrderSummaryConcessionGroupType.DELIVERY_ONLY, null, ArrayList())
    private var currentUserChoiceConcessions: OrderSummaryViewModel.OrderSummaryConcessionGroup =
            OrderSummaryViewModel.OrderSummaryConcessionGroup(OrderSummaryViewModel.OrderSummaryConcessionGroupType.USER_SELECTED, null, ArrayList())
    private var screenName: String = ""

    /**
     * Holds the checkout, validation and delivery default subscriptions so cleanup can drop them.
     */
    private val recycleBin = CompositeDisposable()
    var currencyDisplayFormatting: CurrencyDisplayFormatter? = null
    private var selections = emptyList<Selection>()
    private var currentSession: Session? = null
    private var cinemaId = ""
    private var saveDeliveryOption = true

    /**
     * Computed at construction and refreshed by updateCheckOutButton on every summary run.
     */
    override var nextActionTitle = getCheckOutButtonTitle()

    /**
     * CONTINUE when the order can be paid with points, otherwise CHECKOUT.
     */
    private fun getCheckOutButtonTitle(): OrderSummaryViewModel.OrderSummaryNextActionTitle {
        return if (payWithPointsService.orderIsEligibleForPayWithPoints) {
            OrderSummaryViewModel.OrderSummaryNextActionTitle.CONTINUE
        } else {
            OrderSummaryViewModel.OrderSummaryNextActionTitle.CHECKOUT
        }
    }

    /**
     * Looked up from the injector on first use and cached in currencyDisplayFormatting, so a
     * formatter assigned from outside is used instead of the injected one.
     */
    private val currencyFormatter: CurrencyDisplayFormatter
        get() {
            if (currencyDisplayFormatting == null) {
                currencyDisplayFormatting = Injection.getInjector().getInstance(CurrencyDisplayFormatter::class.java)
            }

            return currencyDisplayFormatting ?: Injection.getInjector().getInstance(CurrencyDisplayFormatter::class.java)
        }

    /**
     * The delivery choice is tracked only when the order has both tickets and concessions. The
     * chosen option and the comment are stored on the order before the request, so the resent
     * concessions carry them.
     */
    override fun checkOut(comment: String, onConcessionError: () -> Unit) {
        if (tickets.isNotEmpty() && hasConcessions()) {
            trackConcessionDeliveryChoice(hasConcessions(), getConcessionFlowType())
        }
        trackSummaryContinue(hasConcessions())
        orderService.setOrderDeliveryOption(selectedState, false, false)
        orderService.setOrderComment(comment)

        state.onNext(OrderSummaryViewModel.OrderSummaryState.PROCESSING)
        // Concessions are sent first and payment methods for cinemaId are loaded only after that
        // succeeds; toCompletable discards the methods, so only success or failure reaches the
        // subscriber.
        val paymentMethods = concessionService.sendConcessions(true).andThen(redirectPaymentOptionsService.getAvailablePaymentMethods(cinemaId))
        val request = paymentMethods.toCompletable()
        // On failure ERROR is emitted before handleError, which then emits VALIDATED and
        // COMPLETED.
        val disposable = request.subscribeBy({
            state.onNext(OrderSummaryViewModel.OrderSummaryState.ERROR)
            handleError(it, onConcessionError)
        }, {
            state.onNext(OrderSummaryViewModel.OrderSummaryState.COMPLETED)
        })
        recycleBin.add(disposable)
    }

    override fun cleanup() {
        recycleBin.clear()
    }

    /**
     * The view passes ids as strings, which are matched against the string form of each selection
     * id.
     */
    override fun editConcession(concessionId: String) {
        val concessionById = getConcessionById(concessionId)
        if (concessionById != null) {
            showEditConcessionSelection(concessionById)
        } else {
            handleError(Throwable("Selected concession not found"))
        }
    }

    /**
     * Entry point of the screen; summary data is loaded only after the concessions pass
     * validation.
     */
    override fun initialize(onConcessionError: () -> Unit) {
        validateConcessions(onConcessionError)
    }

    override fun selectDeliveryOption(deliveryOption: DeliveryOption) {
        setDeliveryOption(deliveryOption, true)
    }

    private fun getConcessionById(id: String): Selection? {
        return selections.find { selection -> selection.id.toString() == id }
    }

    /**
     * Deal selections need the matching suggested deal's details before the edit request goes out,
     * and only the first emission of the suggested deals is used. If loading the suggested deals
     * fails, the edit still goes ahead without a deal; if no deal matches the selection's
     * dealDefinitionId, or its details fail, only the error is shown.
     */
    private fun showEditConcessionSelection(selection: Selection) {
        trackSummaryConcessionEdit()
        if (selection.hasDeal) {
            val suggestedDeals = dealService.suggestedDealsForCurrentOrder.take(1)
            val onSuggestedDeals: (ArrayList<OrderSuggestedDeal>) -> Unit = { deals ->
                val deal = deals.firstOrNull {
                    it.id == selection.dealDefinitionId
                }

                if (deal != null) {
                    val details = dealService.getDetails(deal)
                    details.subscribeBy({
                        handleError(it)
                    }, {
                        editRequest.onNext(Pair(selection, it))
                    })
                } else {
                    handleError(Throwable("no suggested deal found for ${selection.dealDefinitionId}"))
                }
            }

            suggestedDeals.subscribeBy({
                handleError(it)
                editRequest.onNext(Pair(selection, null))
            }, onNext = onSuggestedDeals)
        } else {
            editRequest.onNext(Pair(selection, null))
        }
    }

    /**
     * True if any of the three groups holds at least one concession.
     */
    private fun hasConcessions(): Boolean {
        return currentPickupOnlyConcessions.concessions.size > 0 ||
                currentUserChoiceConcessions.concessions.size > 0 ||
                currentDeliveryOnlyConcessions.concessions.size > 0
    }

    override fun updateComment(comment: String) {
        commentText = comment
        orderService.setOrderComment(comment)
    }

    /**
     * Emits PROCESSING, marks the order for delivery and sends the concessions. On success
     * VALIDATED is emitted and initModel starts the summary; a selling-limit failure removes the
     * failing items and calls onConcessionError through handleError.
     */
    private fun validateConcessions(onConcessionError: () -> Unit) {
        state.onNext(OrderSummaryViewModel.OrderSummaryState.PROCESSING)
        orderService.setOrderDeliveryOption(DeliveryOption.DELIVERY, true, false)
        val request = concessionService.sendConcessions(true)
        val disposable = request.subscribeBy({
            handleError(it, onConcessionError)
        }, {
            state.onNext(OrderSummaryViewModel.OrderSummaryState.VALIDATED)
            initModel()
        })
        recycleBin.add(disposable)
    }

    /**
     * Combines the first selection that has a delivery seat with the current session; null when no
     * selection has such a seat or the session has not arrived yet.
     */
    private fun buildDeliveryInfoFoodAndDrinkFlow(): BookingDeliveryInfo? {
        // first delivery seat of each selection that has one
        val seats = selections.mapNotNull { selection -> selection.deliverySeats?.firstOrNull() }

        val deliverySeat = seats.firstOrNull()
        if (deliverySeat != null) {
            val session = currentSession
            if (session != null) {
                return BookingDeliveryInfo(
                        session.sessionId,
                        session.film.title,
                        session.showtime,
                        session.endTime,
                        session.screenName,
                        deliverySeat.AreaLabel,
                        deliverySeat.RowLabel,
                        deliverySeat.SeatLabelExcludingRow,
                        deliverySeat.AreaNumber,
                        deliverySeat.ColumnIndex,
                        deliverySeat.RowIndex)
            }
        }
        return null
    }

    /**
     * Builds one summary row for a selection and puts it in a group. The price shows cash if
     * costInCents is above zero, else the points cost with the points label, else a formatted
     * zero. pointsDetail is set only when both cash and points are present, so 1250 cents plus 300
     * points gives the formatted 1250 as price and "+ 300" with the points label as detail.
     */
    private fun addConcessionToCorrectGroup(selection: Selection) {
        val priceInCents = selection.costInCents
        val totalPoints = selection.pointsCost

        var priceTotalString = if (priceInCents > 0) {
            currencyFormatter.formatCurrency(cinemaId, priceInCents)
        } else {
            if(totalPoints > 0) {
                numberFormatHelper.formatPointsValue(totalPoints) + " " + stringResources.getString(R.string.loyalty_login_points)
            } else {
                currencyFormatter.formatCurrency(cinemaId, 0)
            }
        }

        var pointsDetail: String? = null

        if (priceInCents > 0) {
            pointsDetail = if (totalPoints > 0) {
                "+ " + numberFormatHelper.formatPointsValue(totalPoints) + " " + stringResources.getString(R.string.loyalty_login_points)
            } else {
                null
            }
        }

        // Description lines are joined by newlines: the concession description for deals, then the
        // comma-joined options and smart modifiers (an empty line when there are none), then the
        // comment when delivery or unknown is selected.
        val selectionOptions = ArrayList<String>()

        if (selection.hasDeal) {
            selectionOptions.add(selection.concession.description)
        }

        val concessionPrice = selection.buildDetailsWithPrice(stringResources) { priceInCents -> currencyFormatter.formatCurrency(cinemaId, priceInCents) }
        val selectedOptions = ArrayList<String>()
        if (concessionPrice.isNotEmpty()) {
            selectedOptions.addAll(concessionPrice)
        }

        val smartModifierDetailsWithPrice = selection.buildSmartModifierDetailsWithPrice(stringResources) { priceInCents -> currencyFormatter.formatCurrency(cinemaId, priceInCents) }
        if (smartModifierDetailsWithPrice.isNotEmpty()) {
            selectedOptions.addAll(smartModifierDetailsWithPrice)
        }

        selectionOptions.add(selectedOptions.joinToString(", "))

        if ((selectedState == DeliveryOption.DELIVERY || selectedState == DeliveryOption.UNKNOWN) && selection.comment.isNotEmpty()) {
            selectionOptions.add(selection.comment)
        }

        val id = selection.id
        // Parent selections show a quantity of zero.
        val quantity = if (selection is ParentSelection) {
            0
        } else {
            selection.quantity
        }
        val name = selection.concession.description
        val description = selectionOptions.joinToString("\n")
        val image = cdnUrlFactory.createUrlForConcessionImage(selection.concession).toString()
        val isDeal = selection.hasDeal
        val dealDescription = selection.dealDescription

        val orderSummaryConcession = OrderSummaryViewModel.OrderSummaryConcession(id.toString(), quantity, name, description, priceTotalString, image, pointsDetail, isDeal = isDeal, dealName = dealDescription)
        // Items restricted by isPickup or isDelivery always go to their own group; the rest go to
        // pickup when the option is FORCED and to the user choice group otherwise.
        if (isPickup(selection.concession)) {
            currentPickupOnlyConcessions.concessions.add(orderSummaryConcession)
        } else if (isDelivery(selection.concession)) {
            currentDeliveryOnlyConcessions.concessions.add(orderSummaryConcession)
        } else if (selectedState == DeliveryOption.FORCED) {
            currentPickupOnlyConcessions.concessions.add(orderSummaryConcession)
        } else {
            currentUserChoiceConcessions.concessions.add(orderSummaryConcession)
        }
    }

    /**
     * Starts with the screen name, then adds seats. Food and drink flows, and runs where no seats
     * arrived, use the first concession delivery seat as row and seat number; otherwise two or
     * more seats take booking_seats_format and one seat takes booking_seat_format. Nothing follows
     * the screen name when there is no delivery seat, or no session in the seat path.
     */
    private fun buildSeatsString(): String {
        val isFoodAndDrink = orderService.getFlowType() == StateMachineFlowType.FoodAndDrink
                || orderService.getFlowType() == StateMachineFlowType.FoodAndDrinkExistingBooking

        val sb = StringBuilder("")

        val session = currentSession
        val seats = seats

        sb.append(session?.screenName ?: "")

        if (isFoodAndDrink || seats == null) {
            val deliveryInfo = buildDeliveryInfoFoodAndDrinkFlow()
            if (deliveryInfo != null) {
                sb.append(", " + stringResources.getString(R.string.booking_seat_format, deliveryInfo.row))
                sb.append(" ")
                sb.append(deliveryInfo.seatNumber)
            }
        } else {
            if (session != null) {
                val seatList: String = SeatDisplayFormatting.getSeatListForDisplayWithoutTheWordsRowAndSeat(seats, ", ")

                if (seats.size > 1) {
                    sb.append(", " + stringResources.getString(R.string.booking_seats_format, seatList))
                } else {
                    sb.append(", " + stringResources.getString(R.string.booking_seat_format, seatList))
                }
            }
        }
        return sb.toString()
    }

    /**
     * Food and drink flows show a generic order title and keep the film name in filmTitle.
     */
    private fun buildTitleString(film: Film): String {
        return if (orderService.getFlowType() != StateMachineFlowType.FoodAndDrink &&
                orderService.getFlowType() != StateMachineFlowType.FoodAndDrinkExistingBooking) {
            film.title
        } else {
            filmTitle = film.title
            stringResources.getString(R.string.food_and_drink_order)
        }
    }

    /**
     * Called once per finished update. On the twelfth call it builds the values that depend on
     * several results (the seat line, the fallback title and the extra information lines) and
     * emits COMPLETED.
     */
    private fun checkIfUpdateFinished() {
        updatedFields++

        // all twelve updates started by updateOrderSummary have finished
        if (updatedFields == 12) {
            seatsInformation = buildSeatsString()

            if (title.isEmpty()) {
                title = stringResources.getString(R.string.food_and_drink_order)
            }

            updateAdditionalInformation()
            state.onNext(OrderSummaryViewModel.OrderSummaryState.COMPLETED)
        }
    }

    /**
     * Captures the generation when the request is built, so a request from an earlier run that
     * finishes late does not count towards the current run.
     */
    private fun finishUpdate(): Action {
        val generation = updateGeneration
        return Action { if (generation == updateGeneration) checkIfUpdateFinished() }
    }

    /**
     * Stores the session for buildSeatsString and the delivery info, and formats its showtime.
     */
    private fun explodeSession(currentSession: Session) {
        this.currentSession = currentSession

        val showtime = currentSession.showtime

        sessionTime = formatSessionTime(showtime)
        screenName = currentSession.screenName
    }

    /**
     * Prints abbreviated weekday, day, full month name and 12-hour time with an AM/PM marker,
     * using the default locale.
     */
    private fun formatSessionTime(showtime: DateTime): String {
        return DateTimeFormat.forPattern("E, d MMMM, h:mma").print(showtime)
    }

    /**
     * Delivery is reported with or without booking depending on whether the order has bookings;
     * every other option counts as pickup.
     */
    private fun getConcessionFlowType(): String {
        val concessionFlowType: AnalyticsConcessionFlowType
        concessionFlowType = if (selectedState == DeliveryOption.DELIVERY) {
            if (orderService.hasBookings()) {
                AnalyticsConcessionFlowType.DeliveryWithBooking
            } else {
                AnalyticsConcessionFlowType.DeliveryWithoutBooking
            }
        } else {
            AnalyticsConcessionFlowType.Pickup
        }
        return concessionFlowType.rawValue
    }

    /**
     * Builds one row for a group of tickets of the same type. Each ticket's applied price is
     * summed, plus its booking fee when the setting puts fees into ticket prices: two tickets at
     * 1500 cents with a 100-cent fee make 3200, or 3000 without the setting. Cash is the main
     * price with points as a "+" detail; with no cash the points text is shown, or a formatted
     * zero when there are no points. The title and balance type come from the first ticket.
     */
    private fun getOrderSummaryTicket(tickets: List<Ticket>, hasDeal: Boolean): OrderSummaryViewModel.OrderSummaryTicket {
        val applyBookingFeeToTicketPrice = ticketingSettings.applyBookingFeeToTicketPrice()
        val priceInCents = tickets.map {
            val price = it.type.appliedPriceInCents.toInt()
            val bookingFee = if (applyBookingFeeToTicketPrice && it.bookingFeeInCents != null) {
                it.bookingFeeInCents!!.toInt()
            } else {
                0
            }
            price + bookingFee
        }.sum().toLong()

        val totalPoints = tickets.map { ticket ->
            ticket.type.appliedLoyaltyPoints
        }.sum().toDouble()

        val isDefaultBalanceType = tickets.firstOrNull()?.type?.isAppliedDefaultBalanceType.orFalse()

        val priceTotalString: String
        var pointsDetail: String? = null
        val userPointsString = TicketsUtils.getTicketLoyaltyPointsDisplay(totalPoints, isDefaultBalanceType, stringResources, numberFormatHelper)

        if (priceInCents > 0) {
            priceTotalString = currencyFormatter.formatCurrency(cinemaId, priceInCents)
            pointsDetail = if (userPointsString != null) {
                "+ $userPointsString"
            } else {
                null
            }
        } else {
            priceTotalString = if (userPointsString != null) {
                userPointsString
            } else {
                currencyFormatter.formatCurrency(cinemaId, 0)
            }
        }
        return OrderSummaryViewModel.OrderSummaryTicket(tickets.size, tickets.firstOrNull()?.type?.description.orEmpty(), priceTotalString, pointsDetail, hasDeal = hasDeal)
    }

    /**
     * Logs the error. Selling-limit failures remove the failing items, show their dialog and call
     * onConcessionError, while anything else shows a generic network error. VALIDATED then
     * COMPLETED are emitted afterwards so the screen leaves PROCESSING.
     */
    private fun handleError(e: Throwable, onConcessionError: () -> Unit = {}) {
        Timber.e(e, "Error in OrderSummary: ${e.message}")
        if (e is ConcessionsSellingLimitError) {
            handleSellingLimitError(e.failedItems)
            onConcessionError()
        } else {
            errorPresenter.showError(R.string.message_generic_network_error)
        }

        state.onNext(OrderSummaryViewModel.OrderSummaryState.VALIDATED)
        state.onNext(OrderSummaryViewModel.OrderSummaryState.COMPLETED)
    }

    /**
     * Each selection in order state that ConcessionFailedViewData matches against the failed items
     * becomes view data and is removed from the order. The dialog is shown with the collected
     * list, even when it is empty.
     */
    private fun handleSellingLimitError(items: ConcessionsFailedItems) {
        val orderViewData = mutableListOf<ConcessionFailedViewData>()
        val selectedConcessions: SelectedConcessions = orderState.selectedConcessions
        for (selection in selectedConcessions.selections) {
            val viewData = ConcessionFailedViewData.constructFromSelection(
                    selection, items, stringResources
            )
            if (viewData != null) {
                orderViewData.add(viewData)
                selectedConcessions.removeExistingSelection(selection)
            }
        }
        orderViewData.let { failedData ->
            errorPresenter.showConcessionFailedDialog(failedData)
        }
    }

    /**
     * Adding the groups as user choice, delivery, pickup fixes their display order. Each delivery
     * default emitted calls setDeliveryOption, which starts a summary run, and
     * updateDeliveryOption is called only after that subscription is in place.
     */
    private fun initModel() {
        concessions.clear()
        concessions.add(currentUserChoiceConcessions)
        concessions.add(currentDeliveryOnlyConcessions)
        concessions.add(currentPickupOnlyConcessions)

        val currentDeliveryDefault = orderService.getCurrentDeliveryDefault()
        val disposable = currentDeliveryDefault.subscribeBy({ handleError(it) }) { deliveryOption -> setDeliveryOption(deliveryOption, true) }
        recycleBin.add(disposable)
        updateDefaultDeliveryOption()
    }

    private fun isDelivery(concession: PurchasableConcession): Boolean {
        return concession.availableDeliveryMode == 1
    }

    private fun isPickup(concession: PurchasableConcession): Boolean {
        return concession.availableDeliveryMode == 2
    }

    /**
     * Stores the option, records it on the order, refreshes showComment and rebuilds the whole
     * summary.
     */
    private fun setDeliveryOption(deliveryOption: DeliveryOption, local: Boolean) {
        this.selectedState = deliveryOption
        orderService.setOrderDeliveryOption(selectedState, false, local)
        updateComment()
        updateOrderSummary()
    }

    /**
     * Deals come first, then rows are ordered by title; sortTickets applies the same rule to
     * tickets.
     */
    private fun sortConcessions(concessions: List<OrderSummaryViewModel.OrderSummaryConcession>): MutableList<OrderSummaryViewModel.OrderSummaryConcession> {
        return concessions.sortedWith<OrderSummaryViewModel.OrderSummaryConcession>(
                compareByDescending<OrderSummaryViewModel.OrderSummaryConcession> {
                    it.isDeal
                }.thenBy {
                    it.concessionTitle
                }
        ).toMutableList()
    }

    private fun sortTickets(tickets: List<OrderSummaryViewModel.OrderSummaryTicket>): MutableList<OrderSummaryViewModel.OrderSummaryTicket> {
        return tickets.sortedWith(
                compareByDescending<OrderSummaryViewModel.OrderSummaryTicket> {
                    it.hasDeal
                }.thenBy {
                    it.ticketTitle
                }
        ).toMutableList()
    }

    /**
     * Rebuilt at the end of each run from savings, points spent and booking fee, each added only
     * when above zero. The fee appears either as a separate line or only as bookingFeeMessage,
     * depending on whether ticket prices already include it.
     */
    private fun updateAdditionalInformation() {
        otherInformation.clear()

        if (savings > 0) {
            val saving = stringResources.getString(R.string.order_summary_savings)

            val savingPrice = currencyFormatter.formatCurrency(cinemaId, savings)

            otherInformation.add(OrderSummaryViewModel.OrderSummaryOtherInformation(saving, savingPrice))
        }

        if (totalPoints > 0) {
            val points = stringResources.getString(R.string.payment_complete_points_spent_label)
            val pointsSpent = numberFormatHelper.formatPointsValue(totalPoints) + " " + stringResources.getString(R.string.loyalty_login_points)
            otherInformation.add(OrderSummaryViewModel.OrderSummaryOtherInformation(points, pointsSpent))
        }

        if (bookingFee > 0) {
            if (ticketingSettings.applyBookingFeeToTicketPrice()) {
                // The booking fee is applied to ticket prices; only the fee message is shown
                bookingFeeMessage = feeService.getFeeMessage(cinemaId, bookingFee)
            } else {
                // Clear the fee message and add the booking fee to the list of other information
                bookingFeeMessage = null
                val savings = stringResources.getString(R.string.booking_fee_text)
                val feePrice = currencyFormatter.formatCurrency(cinemaId, bookingFee)
                otherInformation.add(OrderSummaryViewModel.OrderSummaryOtherInformation(savings, feePrice))
            }
        }
    }

    /**
     * As with the other update methods, finishUpdate counts both success and error; an error is
     * also shown through handleError.
     */
    private fun updateBookingFee() {
        val request = orderService.getBookingFee().doFinally(finishUpdate())
        request.subscribeBy({
            handleError(it)
        }) { bookingFee -> this.bookingFee = bookingFee }
    }

    /**
     * Runs synchronously, so it calls checkIfUpdateFinished directly as the twelfth counted step.
     */
    private fun updateCheckOutButton() {
        nextActionTitle = getCheckOutButtonTitle()
        checkIfUpdateFinished()
    }

    private fun updateCinemaName() {
        val request = orderService.getCinema().doFinally(finishUpdate())
        request.subscribeBy({
            handleError(it)
        }) { cinema ->
            cinemaName = cinema.name
            cinemaId = cinema.id
        }
    }

    /**
     * Regroups all selections from scratch: the groups are emptied, each selection is placed, each
     * group is sorted, and the wait-time message is set on the groups that may be delivered.
     * showComment is refreshed because delivery-only items may now exist.
     */
    private fun updateConcessionSections(selections: List<Selection>) {
        currentPickupOnlyConcessions.concessions.clear()
        currentDeliveryOnlyConcessions.concessions.clear()
        currentUserChoiceConcessions.concessions.clear()

        this.selections = selections

        for (selection in selections) {
            addConcessionToCorrectGroup(selection)
        }

        currentPickupOnlyConcessions.concessions = sortConcessions(currentPickupOnlyConcessions.concessions)
        currentDeliveryOnlyConcessions.concessions = sortConcessions(currentDeliveryOnlyConcessions.concessions)
        currentUserChoiceConcessions.concessions = sortConcessions(currentUserChoiceConcessions.concessions)

        currentDeliveryOnlyConcessions.message = settings.deliveryWaitTimeMsg
        currentUserChoiceConcessions.message = settings.deliveryWaitTimeMsg

        updateComment()
    }

    private fun updateConcessions() {
        val request = orderService.getAllConcessions().doFinally(finishUpdate())
        request.subscribeBy({
            handleError(it)
        }) { selections -> updateConcessionSections(selections) }
    }

    /**
     * Asks the order service to reapply its delivery option, after initModel has subscribed to the
     * delivery default.
     */
    private fun updateDefaultDeliveryOption() {
        saveDeliveryOption = false
        orderService.updateDeliveryOption()
    }

    /**
     * The empty onComplete means an empty result leaves title unchanged while still counting
     * towards the run; the seats, session and tickets updates work the same way.
     */
    private fun updateFilmTitle() {
        val request = orderService.getFilm().doFinally(finishUpdate())
        request.subscribeBy({
            handleError(it)
        }, {}) { film -> title = buildTitleString(film) }
    }

    private fun updateOrderComment() {
        val request = orderService.getCurrentOrderComment().doFinally(finishUpdate())
        request.subscribeBy({
            handleError(it)
        }) { comment -> commentText = comment }
    }

    private fun updateComment() {
        showComment = selectedState == DeliveryOption.DELIVERY ||
                currentDeliveryOnlyConcessions.concessions.size > 0
    }

    /**
     * Emits PROCESSING, resets the counter, bumps the generation and clears seats, then starts
     * twelve updates. Starting order does not fix finishing order, so values that combine several
     * results are built only in checkIfUpdateFinished.
     */
    private fun updateOrderSummary() {
        state.onNext(OrderSummaryViewModel.OrderSummaryState.PROCESSING)
        updatedFields = 0
        updateGeneration++
        seats = null

        updateFilmTitle()
        updateCinemaName()
        updateConcessions()
        updateSession()
        updateOrderTotal()
        updateTickets()
        updateSeats()
        updateOrderComment()
        updateSavings()
        updatePoints()
        updateBookingFee()
        updateCheckOutButton()
    }

    /**
     * Formatted with the cinemaId known at the moment the total arrives.
     */
    private fun updateOrderTotal() {
        val request = orderService.getTotalCents().doFinally(finishUpdate())
        request.subscribeBy({
            handleError(it)
        }) { total ->
            this.total = currencyFormatter.formatCurrency(cinemaId, total)
        }
    }

    private fun updatePoints() {
        val request = orderService.getTotalPoints().doFinally(finishUpdate())
        request.subscribeBy({
            handleError(it)
        }) { points -> totalPoints = points }
    }

    private fun updateSavings() {
        val request = orderService.getTotalSavings().doFinally(finishUpdate())
        request.subscribeBy({
            handleError(it)
        }) { savings -> this.savings = savings }
    }

    private fun updateSeats() {
        val request = orderService.getSeats().doFinally(finishUpdate())
        request.subscribeBy({
            handleError(it)
        }, {}) { seats -> this.seats = seats }
    }

    private fun updateSession() {
        val request = orderService.getSession().doFinally(finishUpdate())
        request.subscribeBy({
            handleError(it)
        }, {}) { session -> explodeSession(session) }
    }

    /**
     * Tickets are split into deal and non-deal tickets and grouped by uniqueTicketTypeId, giving
     * one row per type in each split. Three tickets of one type, one of them with a deal, give a
     * deal row of one and a non-deal row of two; the rows are then sorted with deals first, then
     * by title.
     */
    private fun updateTicketInformations(tickets: List<Ticket>) {
        this.tickets.clear()

        val dealTickets =
                tickets.filter { !(it.dealDefinitionId.isNullOrEmpty()) }.groupBy {
                    it.type.uniqueTicketTypeId
                }

        val nonDealTickets =
                tickets.filter { it.dealDefinitionId.isNullOrEmpty() }.groupBy {
                    it.type.uniqueTicketTypeId
                }

        if (dealTickets.isNotEmpty()) {
            for (ticket in dealTickets.values) {
                this.tickets.add(getOrderSummaryTicket(ticket, true))
            }
        }

        if (nonDealTickets.isNotEmpty()) {
            for (ticket in nonDealTickets.values) {
                this.tickets.add(getOrderSummaryTicket(ticket, false))
            }
        }

        this.tickets = sortTickets(this.tickets)
    }

    private fun updateTickets() {
        val request = orderService.getTickets().doFinally(finishUpdate())
        request.subscribeBy({
            handleError(it)
        }, {}) { tickets -> updateTicketInformations(tickets) }
    }
}
