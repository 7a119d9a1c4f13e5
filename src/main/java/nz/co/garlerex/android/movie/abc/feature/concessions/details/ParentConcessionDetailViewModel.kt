/*
 * Builds the detail screen for a parent concession whose alternate items are chosen with quantity
 * steppers, on top of the generic concession detail view model. After the base rows, it appends a
 * section heading and one stepper row per alternate item, and routes each row's increment and
 * decrement events back into the shared selection. Each change refreshes the footer totals, the
 * bottom button and the availability status. Footer totals deduct quantities that can be redeemed
 * with loyalty points, using calculateAffordableQuantity to spread the member's remaining points
 * across the selected alternate items. proceedWithPoints and proceedWithoutPoints write a
 * recognition quantity into every child selection before calling proceed.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.details

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItem
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ParentSelection
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.feature.selection.IQuantityStepperSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.QuantityStepperSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.SectionHeadingRowViewModel
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.ui.utils.formatPriceLabel
import nz.co.garlerex.android.movie.abc.ui.utils.getMaxItemsString
import nz.co.garlerex.android.movie.abc.ui.utils.getPromotionText
import nz.co.garlerex.android.movie.abc.utils.MemberBalanceUtils
import nz.co.garlerex.android.movie.abc.utils.orZero

/**
 * Every injected dependency is passed unchanged to the base class; this class only adds the
 * alternate-item rows, their handlers and the points-aware totals.
 */
class ParentConcessionDetailViewModel @Inject constructor(
        orderState: OrderState,
        concessionsService: ConcessionsService,
        cinemaService: CinemaService,
        selectedConcessions: SelectedConcessions,
        stringResources: StringResources,
        currencyDisplayFormatting: CurrencyDisplayFormatter,
        cdnUrlFactory: CdnUrlHelper,
        loyaltyService: LoyaltyService,
        numberFormatHelper: NumberFormatHelper,
        bus: BusInterface) :
        ConcessionDetailViewModel<ParentSelection>(
                orderState,
                concessionsService,
                cinemaService,
                selectedConcessions,
                stringResources,
                currencyDisplayFormatting,
                cdnUrlFactory,
                loyaltyService,
                numberFormatHelper,
                bus),

        IParentConcessionDetailViewModel {

    /**
     * Handing the base class a ParentSelection is what lets the code below read and write
     * quantities per alternate item id.
     */
    override fun createSelection(item: PurchasableConcession): ParentSelection {
        return ParentSelection(item)
    }

    /**
     * Order matters: base rows come first, then the heading, then the alternate rows, so the
     * alternate items always sit at the end of rowModels.
     */
    override fun populateRowModels() {
        super.populateRowModels()
        appendSectionHeaderModelToRowModelList()
        appendAlernateItemModelsToRowModelList()
    }

    private fun appendAlernateItemModelsToRowModelList() {
        // Precondition: the concession must be a ConcessionItem, or this cast throws
        // ClassCastException.
        val concession = concession as ConcessionItem
        // When children and parent are flagged as the same price, the rows get a null
        // primaryDetail and show no price.
        val isAlternateItemsWithPrice = !concession.isChildrenParentSamePrice
        concession.alternateItems.forEach {
            appendAlternateItemToRowModelList(it, isAlternateItemsWithPrice)
        }
    }

    private fun appendAlternateItemToRowModelList(concession: PurchasableConcession, isAlternateItemsWithPrice: Boolean) {
        // The quantity is read back from the selection, so rows rebuilt later keep the counts
        // already chosen.
        val quantity = selection.getQuantity(concession.id)
        val cinemaId = orderState.cinemaId

        val promotionText = concession.getPromotionText(numberFormatHelper, stringResources, currencyDisplayFormatting, cinemaId, editParams?.concessionDeal)
        // Only in edit mode (editParams present and isAddMode false) is the current quantity
        // passed to the max-items text; in add mode, or with no editParams, 0 is passed.
        val maxNumberOfSelectionString = concession.getMaxItemsString(stringResources, editParams?.concessionDeal, if (editParams?.isAddMode == false) quantity else 0)
        val priceLabel = if (isAlternateItemsWithPrice) {
            concession.formatPriceLabel(stringResources, currencyDisplayFormatting, orderState.cinemaId, editParams?.concessionDeal)
        } else {
            null
        }

        val rowModel = QuantityStepperSelectionRowViewModel(concession)
        rowModel.isParentSelection.set(false)
        rowModel.title.set(concession.description)
        rowModel.quantity.set(quantity)
        rowModel.primaryDetail.set(priceLabel)
        rowModel.secondaryDetail.set(promotionText)
        rowModel.additionalInformation.set(maxNumberOfSelectionString)
        // The flag is computed from the whole selection against the deal, so every alternate row
        // starts with the same value.
        rowModel.maxReached.set(isMaxReachedForDeal(selection, editParams?.concessionDeal,
                editParams?.isAddMode == true))

        // The subscriptions are kept in rowEventHandlers next to the row; each handler receives
        // the row model itself, which carries the concession as target.
        rowEventHandlers.add(rowModel.incrementEvent
                .subscribe(this::didIncrementAlternateItemQuantity))
        rowEventHandlers.add(rowModel.decrementEvent
                .subscribe(this::didDecrementAlternateItemQuantity))
        rowModels.add(rowModel)
    }

    private fun appendSectionHeaderModelToRowModelList() {
        val sectionHeadingRowViewModel = SectionHeadingRowViewModel()
        sectionHeadingRowViewModel.title.set(stringResources.getString(R.string.concession_alternate_item_header_text))
        rowModels.add(sectionHeadingRowViewModel)
    }

    /**
     * In edit mode an empty selection is still valid; in add mode, or with no editParams, at least
     * one quantity must be selected.
     */
    override fun isSelectionValid(): Boolean {
        return editParams?.isAddMode == false || selection.hasSelection()
    }

    private fun didDecrementAlternateItemQuantity(viewModel: IQuantityStepperSelectionRowViewModel<PurchasableConcession>) {
        // Any decrement clears the max flag on every stepper row, and it is only recomputed on the
        // next increment.
        rowModels.filterIsInstance<QuantityStepperSelectionRowViewModel<*>>()
                .forEach { it.maxReached.set(false) }
        val concession = viewModel.target
        // Clamped at zero, so decrementing an empty row keeps 0 but still refreshes totals, button
        // and status.
        val newQuantity = Math.max(0, viewModel.quantity.get() - 1)
        selection.setQuantity(concession.id, newQuantity)
        viewModel.quantity.set(newQuantity)
        updateSelectionTotal()
        updateBottomButton()
        updateStatusForAvailability()
    }

    private fun didIncrementAlternateItemQuantity(viewModel: IQuantityStepperSelectionRowViewModel<PurchasableConcession>) {
        viewModel.maxReached.set(false)
        val concession = viewModel.target
        // No upper bound is applied here; the deal maximum is checked after the update, and the
        // resulting flag is set on every stepper row.
        val newQuantity = viewModel.quantity.get() + 1
        selection.setQuantity(concession.id, newQuantity)
        viewModel.quantity.set(newQuantity)
        updateSelectionTotal()
        updateBottomButton()
        updateStatusForAvailability()

        val isMaxReachedForDeal = isMaxReachedForDeal(selection, editParams?.concessionDeal,
                editParams?.isAddMode == true)
        rowModels.filterIsInstance<QuantityStepperSelectionRowViewModel<*>>()
                .forEach { it.maxReached.set(isMaxReachedForDeal) }
    }


    override fun proceedWithPoints() {
        // With Double.MIN_VALUE as the budget, only cost groups at or below it, in practice
        // zero-cost items, pass the filter, so only free recognition items are redeemed.
        val affordableQuantities = calculateAffordableQuantity(Double.MIN_VALUE).mapKeys { it.key.id }
        selection.selectionMap.asSequence().forEach {
            val concessionId = it.key
            val selection = it.value
            // This local selection is the child entry and shadows the property; items missing from
            // the map get 0.
            selection.recognitionQuantity = affordableQuantities[concessionId] ?: 0
        }
        proceed()
    }

    override fun proceedWithoutPoints() {
        // Resets every child entry so nothing in this selection is paid with points.
        selection.selectionMap.asSequence().forEach { it.value.recognitionQuantity = 0 }
        proceed()
    }

    override fun updateSelectionTotal() {
        val parentConcession = selection.concession
        // canPayWithPoints is only written when a logged-in member has at least one recognised
        // alternate item; otherwise it keeps its previous value.
        val hasAlternateItemsWithRecognition =
                loyaltyService.isMemberLoggedIn() && parentConcession.alternateItems.any { it.hasRecognition }


        if (hasAlternateItemsWithRecognition) {
            val selectedItems = parentConcession.alternateItems
                    .filter { selection.getQuantity(it.id) > 0 }
            // A selected item without recognition rules out paying with points
            val totalRecognitionPoints = if (selectedItems.all { it.hasRecognition }) {
                selectedItems.fold(0.0) { accumulator, item ->
                    accumulator + item.recognitionPointsCost * selection.getQuantity(item.id)
                }
            } else {
                0.0
            }
            // Example: two selected items costing 100 points with quantities 1 and 2 give 300, so
            // points are offered unless the selection has a deal.
            val canPayWithPoints = totalRecognitionPoints > 0 && !selection.hasDeal
            footerModel.canPayWithPoints.set(canPayWithPoints)
        }

        val affordableQuantities = calculateAffordableQuantity(calculateRemainingPoints())

        val parentPriceTotal = (selection.childSelections)
                .map {
                    val childConcession = it.concession
                    // Only zero-cost recognition items are deducted here; items that cost points
                    // stay fully priced. Example: price 500 cents, quantity 3, affordable 2 gives
                    // 1 × 500 = 500.
                    val recognitionQuantity = if (childConcession.hasRecognition && childConcession.recognitionPointsCost == 0.0) {
                        affordableQuantities[childConcession] ?: 0
                    } else 0
                    val remainingQuantity = selection.getQuantity(childConcession.id) - recognitionQuantity
                    remainingQuantity * it.priceInCents
                }.sum().toLong()

        val parentPriceTotalString = currencyDisplayFormatting.formatCurrency(orderState.cinemaId, parentPriceTotal)
        footerModel.totalPrice.set(parentPriceTotalString)

        // The retail total uses the same non-free quantities as the selling total, so the two can
        // be compared directly.
        val regularPriceTotal = (selection.childSelections)
                .map {
                    val childConcession = it.concession
                    val recognitionQuantity = if (childConcession.hasRecognition && childConcession.recognitionPointsCost == 0.0) {
                        affordableQuantities[childConcession] ?: 0
                    } else 0
                    val remainingQuantity = selection.getQuantity(childConcession.id) - recognitionQuantity
                    remainingQuantity * childConcession.retailPriceInCents.orZero()
                }.sum().toLong()

        // A zero or negative difference clears the saving text instead of showing it.
        val saving = regularPriceTotal - parentPriceTotal
        if (saving > 0) {
            val savingString = currencyDisplayFormatting.formatCurrency(orderState.cinemaId, saving)
            val totalSaving = stringResources.getString(R.string.ticket_selection_total_savings) +
                    " " + savingString
            footerModel.totalSaving.set(totalSaving)
        } else {
            footerModel.totalSaving.set("")
        }
    }

    /**
     * Counts only zero-cost recognition quantities, and only for a logged-in member whose parent
     * concession has recognition.
     */
    override val freeRedeemQuantity: Int get() {
        if (loyaltyService.isMemberLoggedIn() && selection.concession.hasRecognition) {
            return calculateAffordableQuantity(Double.MIN_VALUE).values.sum()
        }
        return 0
    }

    private fun calculateRemainingPoints(): Double {
        val availablePoints: Double
        if (loyaltyService.isMemberLoggedIn()) {
            // A member with no default balance, like a guest, has 0 points available.
            val defaultMemberBalance = MemberBalanceUtils.getDefaultMemberBalance(loyaltyService.getLoyaltyMember()?.balanceList)
            availablePoints = defaultMemberBalance?.pointsRemaining ?: 0.0
        } else {
            availablePoints = 0.0
        }

        // This selection's own points cost is added back before reallocating it. Example: a
        // balance of 1000 with 400 in the order, 150 of them from this selection, leaves 750.
        val remainingPoints = availablePoints - orderState.orderTotalPoints + selection.pointsCost
        return remainingPoints
    }

    /**
     * The parent row never shows a stepper; quantities are chosen only through the alternate rows.
     */
    override val shouldShowParentItemQuantityStepper: Boolean
        get() = false

    // Spends the points on the most expensive affordable point costs first
    private fun calculateAffordableQuantity(remainingPoints: Double): Map<PurchasableConcession, Int> {
        var affordableRemainingPoints = remainingPoints
        // Selected recognition items are grouped by points cost; the budget filter below is eager,
        // so it uses the starting budget, and later groups are limited by the floor division
        // instead.
        return selection.concession.let { it as ConcessionItem }
                .alternateItems
                .filter { it.hasRecognition && selection.getQuantity(it.id) > 0 }
                .groupBy { it.recognitionPointsCost }
                .let { groupedConcessions ->
                    val affordableQuantity = mutableMapOf<PurchasableConcession, Int>()

                    groupedConcessions.keys.sortedDescending()
                            .filter { it <= affordableRemainingPoints }
                            .forEach { pointsCost ->
                                val concessions = groupedConcessions[pointsCost].orEmpty()
                                concessions.forEach {
                                    val concession = it
                                    var quantity = selection.getQuantity(concession.id)
                                    if (pointsCost > 0) {
                                        // Example: budget 250, cost 100 and quantity 3 give
                                        // floor(2.5) = 2, so 2 are affordable.
                                        quantity = minOf(Math.floor(affordableRemainingPoints.div(pointsCost)).toInt(), quantity)
                                    }
                                    if (quantity > 0) {
                                        // A null or zero recognitionMaxQuantity means no per-item
                                        // limit.
                                        val maxQuantity = concession.recognitionMaxQuantity ?: 0
                                        val redeemedQuantity = selectedConcessions.getQuantityValues(concession.id)?.recognitionQuantity ?: 0
                                        // The redemptions already in the order, minus this
                                        // selection's own, count against the limit. Example: max
                                        // 4, 3 redeemed with 1 owned here leaves 2 in the order,
                                        // so at most 2 more.
                                        val orderQuantity = Math.max(0, redeemedQuantity - selection.getRecognitionQuantity(concession.id))
                                        if (maxQuantity > 0) {
                                            // Floored at zero when the limit is already used up,
                                            // so nothing is redeemed or subtracted from the
                                            // points.
                                            quantity = maxOf(0, minOf(maxQuantity - orderQuantity, quantity))
                                        }

                                        // Zero-cost items leave the budget untouched, and
                                        // lower-cost groups share what remains.
                                        affordableRemainingPoints -= (pointsCost * quantity)
                                        // When the per-item limit is used up, an entry of 0 is
                                        // still stored for the item.
                                        affordableQuantity[concession] = quantity
                                    }
                                }
                            }

                    affordableQuantity
                }
    }
}
