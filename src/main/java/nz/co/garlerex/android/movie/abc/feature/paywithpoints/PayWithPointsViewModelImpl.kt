package nz.co.garlerex.android.movie.abc.feature.paywithpoints

import androidx.lifecycle.ViewModel
import com.google.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.PayWithPointsAnalyticsEvent
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ParentSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.WebRedirectPaymentOptionsService
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.utils.orZero
import kotlin.math.min

class PayWithPointsViewModelImpl @Inject constructor(
        private val payWithPointsService: PayWithPointsService,
        private val orderState: OrderState,
        private val payWithPointsItemFactory: PayWithPointsItemFactory,
        private val loyaltyService: LoyaltyService,
        private val currencyDisplayFormatting: CurrencyDisplayFormatter,
        private val numberFormatHelper: NumberFormatHelper,
        private val concessionsService: ConcessionsService,
        private val analyticsService: IAnalyticsService,
        private val redirectPaymentOptionsService: WebRedirectPaymentOptionsService
) : ViewModel(), PayWithPointsViewModel {
    /**
     * The text values start as empty strings so subscribers receive a value at once, before init
     * publishes real figures.
     */
    override val availablePointsBalance: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    override val consumedPointsBalance: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    override val orderTotalCost: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    override val state = BehaviorSubject.createDefault(PayWithPointsState.READY)

    /**
     * These are PublishSubjects, so each result or error goes only to current subscribers and is
     * not replayed to later ones.
     */
    override val checkOutResult = PublishSubject.create<Unit>()
    override val checkOutError = PublishSubject.create<Throwable>()
    override val toggleError = PublishSubject.create<Throwable>()

    override val concessionsAvailableWithPoints = mutableListOf<PayWithPointsConcessionItem>()

    private val currentPointsConsumed: Double
        get() = orderState.orderTotalPoints

    private val eligibleSelectedConcessions: List<Selection>
        get() = payWithPointsService.getEligibleSelectedConcessions()

    private val flattenedSelectedConcessionList: List<Selection>
        get() {
            val flattenedSelectedConcessionList = mutableListOf<Selection>()

            val eligibleSelectedConcessions = eligibleSelectedConcessions
            eligibleSelectedConcessions.forEach {
                // A ParentSelection contributes its child selections instead of itself, so the
                // counts below work on leaf items and a parent is never counted alongside its
                // children.
                val childSelections = (it as? ParentSelection)?.childSelections ?: listOf(it)
                flattenedSelectedConcessionList.addAll(childSelections)
            }

            return flattenedSelectedConcessionList
        }

    private fun getMaxRedemptionsByItemId(selections: List<Selection>): Map<String, Int> {
        return selections
                // grouping the selections by their item id
                .groupBy { it.concession.id }

                // calculating the maximum points redemptions allowed for each item on the map for later use
                // it doesn't matter on which of the duplicated selection instances the function is called as they're all the same
                .mapValues { (_, itemSelectionList) -> itemSelectionList.first().getMaxQtyByPoints() }
    }

    /**
     * This is the number of eligible units that could be redeemed with points, capped per item. It
     * is recomputed on every read and is used only for analytics.
     */
    private val totalEligibleConcessionQuantity: Int
        get() {
            // we build the list of selected concession items,
            // eliminating non eligible items,
            // and flattening the nested structure of [CocktailSelection> Quantity>..>Item]
            val flattenedSelectedConcessionList: List<Selection> = flattenedSelectedConcessionList

            val maxRedemptionsByItemId: Map<String, Int> = getMaxRedemptionsByItemId(flattenedSelectedConcessionList)

            return flattenedSelectedConcessionList
                    // grouping the selections by their item id
                    .groupBy { it.concession.id }

                    // calculating the total quantity of each concession item on the map
                    .mapValues { (_, itemSelectionList) -> itemSelectionList.sumBy { it.quantity } }

                    // coercing the individual items' selected quantity not to be higher
                    // than the maximum quantity that can be purchased with points
                    .mapValues { (itemId, quantity) -> min(quantity, maxRedemptionsByItemId[itemId] ?: 0) }

                    // building the total concession quantity for all the concessions in the order
                    // which can be redeemed using points
                    .values.sum()
        }

    private val userPointsBalance: Double
        get() = loyaltyService.getLoyaltyBalance(null).orZero()

    private val hasBookingFee: Boolean
        get() = orderState.bookingFeeOrOverrideInCents > 0L

    private val disposables = CompositeDisposable()

    /**
     * The item list must be built before the selection update runs, because that update evaluates
     * the items in this list.
     */
    override fun init() {
        populatePayWithPointsItems()
        onSelectionsUpdated()
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private fun onSelectionsUpdated() {
        // Availability is assessed before the total is recalculated and the balances are
        // published, so every view of the order is refreshed from the same state.
        reassessConcessionItemAvailability()
        updateOrderTotal()
        updatePointsBalances()
    }

    private fun populatePayWithPointsItems() {
        // The list is cleared first, so calling init again rebuilds it instead of adding duplicate
        // items.
        concessionsAvailableWithPoints.clear()

        concessionsAvailableWithPoints.addAll(
                eligibleSelectedConcessions
                        // finding all the concession items in all selection types in the order,
                        // generate the view models and build the list
                        .let {
                            mutableListOf<PayWithPointsConcessionItem>().apply {
                                it.forEach { concessionSelection ->
                                    val selectionItems: List<PayWithPointsConcessionItem> =
                                            payWithPointsItemFactory.getPayWithPointsConcessionItemModels(
                                                    selectionWithPoints = concessionSelection,
                                                    cinemaId = orderState.cinemaId,
                                                    userPointsBalance = userPointsBalance
                                            )
                                    addAll(selectionItems)
                                }
                            }
                        }
                        .sortedWith(compareBy(
                                // first sort by item name
                                { it.itemName },
                                // then sort by item notes, as some items have the same names and can only be differentiated by the notes
                                { it.itemNotes }
                        ))
        )
    }

    private fun reassessConcessionItemAvailability() {
        // The points already committed in the order are taken off the balance first, so each
        // remaining item is judged only against what the user could still spend.
        val remainingPointsBalance = userPointsBalance - currentPointsConsumed

        val flattenedSelectedConcessionList = flattenedSelectedConcessionList

        val maxRedemptionsByItemId = getMaxRedemptionsByItemId(flattenedSelectedConcessionList)

        // we build a map of the item id and how many items have been selected in total,
        // whether they will be paid for with points or not
        val totalItemQuantitiesByItemId: Map<String, Int> = flattenedSelectedConcessionList
                // grouping the selections by their item id
                .groupBy { it.concession.id }

                // calculating the total quantity of each concession on the map
                // provide this information so we can calculate the maximum redeemable quantity on this
                .mapValues { (_, itemSelectionList) -> itemSelectionList.sumBy { it.recognitionQuantity } }

        // assess currently not-to-be-paid-with-points items to see if they can be selected
        // notice we have to create a separate list to avoid ConcurrentModificationException
        concessionsAvailableWithPoints.filter { !it.isToBePaidWithPoints() }.forEach {
            it.evaluateItemStatus(
                    orderState = orderState,
                    qtyByRecognitionByItemId = totalItemQuantitiesByItemId,
                    maxRedemptionsForItemId = maxRedemptionsByItemId,
                    pointsBalance = remainingPointsBalance
            )
        }
    }

    private fun toggleItem(item: PayWithPointsItem) {
        // An item with no current state is ignored rather than toggled.
        when (item.itemState.value ?: return) {
            PayWithPointsItemState.DISABLED -> when (item.getDisabledReason()) {
                PayWithPointsItemDisabledReason.INSUFFICIENT_BALANCE ->
                    toggleError.onNext(PayWithPointsInsufficientBalanceError())
                PayWithPointsItemDisabledReason.MAX_QTY_REACHED ->
                    toggleError.onNext(PayWithPointsMaxQtyReachedError())
                else ->
                    toggleError.onNext(PayWithPointsMaxQtyReachedError())
            }
            PayWithPointsItemState.ENABLED -> {
                // The order state decides whether the selection is accepted; if it is refused the
                // item goes back to enabled instead of showing as selected.
                item.select(orderState).let {
                    if (it)
                        item.select()
                    else
                        item.enable()
                }
            }
            PayWithPointsItemState.SELECTED -> {
                // The item is removed from the order state before it is shown as enabled again, so
                // the order and the item state agree.
                item.deselect(orderState)
                item.enable()
            }
            PayWithPointsItemState.LOCKED -> {
                toggleError.onNext(PayWithPointsItemLockedError())
            }
        }
    }

    override fun toggleItemSelected(pointsItemUniqueId: String) {
        concessionsAvailableWithPoints.firstOrNull { it.uniqueId == pointsItemUniqueId }?.also {
            toggleItem(it)
            // Toggling one item changes the points left and the order total, so every other item's
            // availability and the displayed totals are recalculated. An unknown id does nothing.
            onSelectionsUpdated()
        }
    }

    /**
     * Cleans up all currently selected pay with points items
     */
    override fun resetPayWithPointsSelections() {
        // Selected items go through toggleItem so that each one is also deselected in the order
        // state. Availability and totals are not recalculated here.
        concessionsAvailableWithPoints.forEach {
            if (it.itemState.value == PayWithPointsItemState.SELECTED) {
                // we have to use the method instead of directly applying the changes
                // because this also affects the order state
                // and not just this list of selections
                toggleItem(it)
            }
        }
    }

    private fun trackPayWithPointsSubmit() {
        val totalItemsPaidWithPoints = concessionsAvailableWithPoints.sumBy {
            if (it.isToBePaidWithPoints()) 1 else 0
        }

        val totalItemsPaidWholly = concessionsAvailableWithPoints.sumBy {
            if (it.isToBePaidWithPoints()) 1 else 0
        }

        val flow = analyticsService.getFlow()

        val payWithPointAnalyticsEvent = PayWithPointsAnalyticsEvent(
                flow = flow,
                productsEligible = totalEligibleConcessionQuantity,
                productsRedeemed = totalItemsPaidWithPoints,
                productsPaidComplementary = totalItemsPaidWholly,
                userPointsBalance = userPointsBalance,
                pointsCost = currentPointsConsumed
        )

        analyticsService.trackEvent(payWithPointAnalyticsEvent)
    }

    private fun updateOrderTotal() {
        // The total is recalculated before it is read, so the formatted value includes the latest
        // points selections and the booking fee.
        orderState.calculateOrderTotal()
        orderTotalCost.onNext(
                currencyDisplayFormatting.formatCurrency(orderState.cinemaId, orderState.orderTotalWithBookingFeeInCents)
        )
    }

    private fun updatePointsBalances() {
        consumedPointsBalance.onNext(
                numberFormatHelper.formatPointsValue(currentPointsConsumed)
        )

        // This matches the remaining balance used when assessing item availability, so the number
        // shown agrees with what enables or disables items.
        val remainingBalance = userPointsBalance - currentPointsConsumed
        availablePointsBalance.onNext(
                numberFormatHelper.formatPointsValue(remainingBalance)
        )
    }

    /**
     * Concessions are sent first and the payment methods are fetched only if that succeeds. The
     * state shows activity while the chain runs and returns to ready when it ends.
     */
    override fun checkOut() {
        concessionsService.sendConcessions(true)
                .andThen(redirectPaymentOptionsService.getAvailablePaymentMethods(orderState.cinemaId))
                .doOnSubscribe { state.onNext(PayWithPointsState.ACTIVITY_IN_PROGRESS) }
                .doFinally { state.onNext(PayWithPointsState.READY) }
                .subscribeBy(
                        onError = {
                            checkOutError.onNext(it)
                            state.onNext(PayWithPointsState.READY)
                        },
                        onSuccess = {
                            trackPayWithPointsSubmit()
                            checkOutResult.onNext(Unit)
                        }
                )
                .addTo(disposables)
    }
}
