/*
 * Builds the row view models for a concession detail screen whose item has modifier groups, and
 * keeps the shared ModifierSelection, the rows and the price footer in step as the user taps.
 * populateRowModels clears the per-group index, then for each group adds a heading and one row per
 * modifier, as a radio, checkbox or stepper row. Each row's increment and decrement events go to
 * two handlers. These change quantities in selection, update sibling rows found through
 * localModelsMap, and then recompute the footer total, the bottom button and availability. The
 * total charges the base price only for units not covered by free loyalty redemptions, but charges
 * modifier prices on every unit.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.details

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.IConcessionWithSellingLimits

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItem
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionModifier
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionModifierGroup
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionUtils
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ModifierSelection
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.feature.selection.CheckBoxSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.DetailRowType
import nz.co.garlerex.android.movie.abc.feature.selection.ICheckBoxSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.IDetailRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.IQuantityStepperSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.QuantityStepperSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.RadioSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.SectionHeadingRowViewModel
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.ui.utils.formatPriceLabel


/**
 * Uses the inherited selection, rowModels, rowEventHandlers and footerModel members, with
 * ModifierSelection as the selection type.
 */
class ModifierConcessionDetailViewModel @Inject
constructor(
        orderState: OrderState,
        concessionsService: ConcessionsService,
        cinemaService: CinemaService,
        selectedConcessions: SelectedConcessions,
        stringResources: StringResources,
        currencyDisplayFormatting: CurrencyDisplayFormatter,
        cdnUrlFactory: CdnUrlHelper,
        loyaltyService: LoyaltyService,
        numberFormatHelper: NumberFormatHelper,
        bus: BusInterface
) : ConcessionDetailViewModel<ModifierSelection>(orderState, concessionsService, cinemaService, selectedConcessions, stringResources, currencyDisplayFormatting, cdnUrlFactory, loyaltyService, numberFormatHelper, bus), IModifierConcessionDetailViewModel {
    // Row models keyed by modifierGroupId, then by modifierId, with each group's heading under the
    // key "sectionHeading"; handlers use it to reach every row of one group, and it is cleared on
    // each rebuild so rows from an earlier build are not updated.
    private val localModelsMap = mutableMapOf<String, HashMap<String, IDetailRowViewModel>>()

    // Pairs a modifier with its group so a row's target carries both ids the handlers need;
    // selling-limit queries are delegated to the modifier.
    data class ModifierHolder(val group: ConcessionModifierGroup, val modifier: ConcessionModifier) : IConcessionWithSellingLimits by modifier

    // Checkbox rows start checked when the modifier already has a positive quantity in selection;
    // the handlers set its quantity to 1 on increment and to 0 on decrement.
    private fun appendCheckboxSelectionAlternateItemToRowModelList(group: ConcessionModifierGroup, modifier: ConcessionModifier) {
        val quantity = selection.getQuantity(group.modifierGroupId, modifier.modifierId)

        val checkBoxModel = CheckBoxSelectionRowViewModel(ModifierHolder(group, modifier))
        checkBoxModel.title.set(modifier.modifierDescription)
        checkBoxModel.selected.set(quantity > 0)

        checkBoxModel.primaryDetail.set(modifier.formatPriceLabel(currencyDisplayFormatting, orderState.cinemaId, stringResources))

        // Both events go to the shared handlers, which branch on the row's type rather than on the
        // method that built it.
        rowEventHandlers.add(checkBoxModel.incrementEvent.subscribe({ didIncrementAlternateItemQuantity(it) }))
        rowEventHandlers.add(checkBoxModel.decrementEvent.subscribe({ didDecrementAlternateItemQuantity(it) }))

        storeLocal(group.modifierGroupId, modifier.modifierId, checkBoxModel)
        rowModels.add(checkBoxModel)
    }

    // Stepper rows show the stored quantity and move it by one per event, capped by the group
    // maximum across all of the group's modifiers.
    private fun appendQuantitySelectionAlternateItemToRowModelList(group: ConcessionModifierGroup, modifier: ConcessionModifier) {
        val quantity = selection.getQuantity(group.modifierGroupId, modifier.modifierId)

        val selectionModel = QuantityStepperSelectionRowViewModel(ModifierHolder(group, modifier))
        selectionModel.isParentSelection.set(false)
        selectionModel.title.set(modifier.modifierDescription)
        selectionModel.quantity.set(quantity)

        selectionModel.primaryDetail.set(modifier.formatPriceLabel(currencyDisplayFormatting, orderState.cinemaId, stringResources))

        rowEventHandlers.add(selectionModel.incrementEvent.subscribe({ didIncrementAlternateItemQuantity(it) }))
        rowEventHandlers.add(selectionModel.decrementEvent.subscribe({ didDecrementAlternateItemQuantity(it) }))

        storeLocal(group.modifierGroupId, modifier.modifierId, selectionModel)
        rowModels.add(selectionModel)
    }

    // Radio rows are used for groups with a maximum of 1; picking one clears the others in the
    // group, while a decrement falls to the handler's empty branch and changes no quantity.
    private fun appendRadioSelectionAlternateItemToRowModelList(group: ConcessionModifierGroup, modifier: ConcessionModifier) {
        val quantity = selection.getQuantity(group.modifierGroupId, modifier.modifierId)

        val radioModel = RadioSelectionRowViewModel(ModifierHolder(group, modifier))
        radioModel.title.set(modifier.modifierDescription)
        radioModel.selected.set(quantity > 0)

        radioModel.primaryDetail.set(modifier.formatPriceLabel(currencyDisplayFormatting, orderState.cinemaId, stringResources))

        rowEventHandlers.add(radioModel.incrementEvent.subscribe({ didIncrementAlternateItemQuantity(it) }))
        rowEventHandlers.add(radioModel.decrementEvent.subscribe({ didDecrementAlternateItemQuantity(it) }))

        storeLocal(group.modifierGroupId, modifier.modifierId, radioModel)
        rowModels.add(radioModel)
    }

    private fun appendRowModelsToRowModelList(group: ConcessionModifierGroup) {
        appendSectionHeadingToRowModelList(group)

        // The maximum check comes first, so a group whose description contains "remove" but whose
        // maximum is 1 still gets radio rows; "Remove toppings" with maximum 3 gets checkboxes,
        // and "Extra sauce" with maximum 3 gets steppers.
        val singleSelection = group.maximumQuantity == 1
        val allowRemoval = group.modifierGroupDescription.contains("remove", ignoreCase = true)

        group.modifiers.forEach {
            when {
                singleSelection -> appendRadioSelectionAlternateItemToRowModelList(group, it)
                allowRemoval -> appendCheckboxSelectionAlternateItemToRowModelList(group, it)
                else -> appendQuantitySelectionAlternateItemToRowModelList(group, it)
            }
        }
    }

    private fun appendSectionHeadingToRowModelList(group: ConcessionModifierGroup) {
        val headingModel = SectionHeadingRowViewModel()
        headingModel.title.set(group.modifierGroupDescription)

        // Minimum 1 with maximum 1 shows the plain required label; minimum 2 with maximum 4
        // formats required_minimum_format with 2; a minimum of 0 leaves the detail unset.
        when {
            (group.minimumQuantity > 0) && (group.maximumQuantity == 1) -> headingModel.primaryDetail.set(stringResources.getString(R.string.required))
            group.minimumQuantity > 0 -> headingModel.primaryDetail.set(stringResources.getString(R.string.required_minimum_format, group.minimumQuantity))
        }

        storeLocal(group.modifierGroupId, "sectionHeading", headingModel)
        rowModels.add(headingModel)
    }

    // Returns how many units may be redeemed as recognitions, or 0 when no member is logged in or
    // the concession has none. Example: cap 3, saved recognitionQuantity 2 and
    // selection.recognitionQuantity 1 give 1 earlier redemption, so with 4 selected the result is
    // min(4, 3 - 1) = 2. A null or 0 cap means no limit.
    private fun calculateWantedRedeemQuantity(): Int {
        return if (!loyaltyService.isMemberLoggedIn() || !selection.concession.hasRecognition) 0 else {
            // How many vouchers could we vouch for?
            val maxRecognitionsPerTransaction = selection.concession.recognitionMaxQuantity ?: 0

            // How many do we redeemed so far?
            val saved = selectedConcessions.getQuantityValues(selection.concession.id)

            // Previous vouch count not related to current selection
            val previousVouches = Math.max(0, (saved?.recognitionQuantity ?: 0) - selection.recognitionQuantity)

            // If there is a limit, then cap it, else just use selected quantity
            if (maxRecognitionsPerTransaction > 0) Math.max(Math.min(selection.quantity, maxRecognitionsPerTransaction - previousVouches), 0)
            else selection.quantity
        }
    }

    // A stepper lowers its quantity by one but never below zero, then refreshes the group's
    // maxReached flags; a checkbox goes to 0; other row types change nothing.
    private fun didDecrementAlternateItemQuantity(model: IDetailRowViewModel) {
        val target = extractTarget(model) as ModifierHolder
        val group = target.group
        val modifier = target.modifier

        when (model.rowType) {
            DetailRowType.QUANTITY_STEPPER_SELECTION -> {
                val maybeQuantityStep = model as IQuantityStepperSelectionRowViewModel<*>
                val quantity = selection.getQuantity(group.modifierGroupId, modifier.modifierId)
                if (quantity > 0) {
                    val newQuantity = quantity - 1
                    selection.setQuantity(group.modifierGroupId, modifier.modifierId, newQuantity)
                    maybeQuantityStep.quantity.set(newQuantity)
                }
                updateQuantitySelectGroup(group)
            }

            DetailRowType.CHECKBOX_SELECTION -> {
                val maybeChecked = model as ICheckBoxSelectionRowViewModel<*>
                maybeChecked.selected.set(false)
                selection.setQuantity(group.modifierGroupId, modifier.modifierId, 0)
            }

            else -> {
            }
        }

        // The footer total, bottom button and availability are refreshed after every event, even
        // when no quantity changed.
        updateSelectionTotal()
        updateBottomButton()
        updateStatusForAvailability()
    }

    private fun didIncrementAlternateItemQuantity(model: IDetailRowViewModel) {
        val target = extractTarget(model) as ModifierHolder
        val group = target.group
        val modifier = target.modifier

        when (model.rowType) {
            DetailRowType.QUANTITY_STEPPER_SELECTION -> {
                val maybeQuantityStep = model as IQuantityStepperSelectionRowViewModel<*>
                // Tests the group's combined quantity plus one against its maximum; when that
                // fails the stepper keeps its value.
                if (group.validateMaximumQuantity(selection.getQuantity(group.modifierGroupId) + 1)) {

                    var quantity = selection.getQuantity(group.modifierGroupId, modifier.modifierId)
                    quantity++
                    selection.setQuantity(group.modifierGroupId, modifier.modifierId, quantity)
                    maybeQuantityStep.quantity.set(quantity)
                }

                updateQuantitySelectGroup(group)
            }

            DetailRowType.CHECKBOX_SELECTION -> {
                val maybeChecked = model as ICheckBoxSelectionRowViewModel<*>
                maybeChecked.selected.set(true)
                selection.setQuantity(group.modifierGroupId, modifier.modifierId, 1)
            }

            DetailRowType.RADIO_SELECTION -> {
                updateSelectionsForSingleSelectGroup(group, modifier)
            }

            else -> {
            }
        }

        updateSelectionTotal()
        updateBottomButton()
        updateStatusForAvailability()
    }

    // Creates a group's inner map on first use; storing a second model under the same rowId
    // replaces the first.
    private fun storeLocal(groupId: String, rowId: String, model: IDetailRowViewModel) {
        var groupMap = localModelsMap[groupId]

        if (groupMap == null) {
            groupMap = HashMap()
            localModelsMap.put(groupId, groupMap)
        }

        groupMap.put(rowId, model)
    }

    // Tests whether one more unit would exceed the group maximum. Example: maximum 3 with 3
    // selected tests 4, fails, and every stepper in the group gets maxReached true. A group with
    // no stored rows is skipped.
    private fun updateQuantitySelectGroup(group: ConcessionModifierGroup) {
        val quantity = selection.getQuantity(group.modifierGroupId) + 1
        val maxedOut = !group.validateMaximumQuantity(quantity)

        localModelsMap[group.modifierGroupId]?.also { local ->
            local.forEach {
                val model = it.value
                if (model is QuantityStepperSelectionRowViewModel<*>) {
                    // Flag the stepper rows once the group maximum is reached.
                    model.maxReached.set(maxedOut)
                }
            }
        }
    }

    // The inner map's keys are modifierIds, so only the tapped modifier's radio row is set
    // selected with quantity 1; every other radio row in the group gets quantity 0, and the
    // heading and other row types are skipped.
    private fun updateSelectionsForSingleSelectGroup(group: ConcessionModifierGroup, selectedModifier: ConcessionModifier) {
        localModelsMap[group.modifierGroupId]?.also { local ->
            for ((currentId, currentModel) in local) {
                if (currentModel !is RadioSelectionRowViewModel<*>) continue

                val matches = ( selectedModifier.modifierId == currentId)
                currentModel.selected.set(matches)
                selection.setQuantity(group.modifierGroupId, currentId, ( if (matches) 1 else 0))
            }
        }
    }

    // Double.MIN_VALUE is the smallest positive double, so free units apply only when the points
    // cost is zero or negative; otherwise this is 0.
    override val freeRedeemQuantity: Int
        get() = calculateWantedRedeemQuantity().takeIf { selection.concession.recognitionPointsCost < Double.MIN_VALUE } ?: 0

    // Valid when editing an existing entry (not add mode) whose quantity is now 0, which lets the
    // entry be removed, or when the quantity is positive and
    // ConcessionUtils.validateModifierSelection accepts the choices; with no editParams only the
    // second test counts.
    override fun isSelectionValid(): Boolean =
            this.editParams?.run { !isAddMode && (selection.quantity == 0)} ?: false ||
                (selection.quantity > 0 && ConcessionUtils.validateModifierSelection(selection))

    /**
     * Rebuilds the row models, adding a section heading and one row per modifier for every
     * modifier group of the concession.
     */
    override fun populateRowModels() {
        // Calls the base first, then rebuilds this screen's rows; the cast throws if the
        // concession is not a ConcessionItem.
        super.populateRowModels()

        localModelsMap.clear()
        for (modifierGroup in (concession as ConcessionItem).modifierGroups) {
            appendRowModelsToRowModelList(modifierGroup)
        }
    }

    override fun updateSelectionTotal() {
        val modifierConcession = selection.concession

        // The points cost is 0 when no member is logged in or the concession has no recognition,
        // so paying with points is then never offered; a deal also disables it.
        val totalRecognitionPointCost = if(!loyaltyService.isMemberLoggedIn() || !modifierConcession.hasRecognition) 0.0 else
                (modifierConcession.recognitionPointsCost * selection.quantity.toDouble())

        // Any positive points cost allows paying with points
        // (non-logged in people will have 0)
        footerModel.canPayWithPoints.set(totalRecognitionPointCost > 0 && !selection.hasDeal)

        // Paid price is total quantity minus free quantity
        val paidQuantity = selection.quantity - freeRedeemQuantity

        // Price in cents for base item
        val totalPriceForBaseItem = selection.priceInCentsForBaseItem * paidQuantity

        // Calculate paid in cents for one, then multiply by quantity
        val modifiersForOne = selection.priceInCentsForModifiers
        // These totals are cumulative. Example: base 500 cents, quantity 2 and 1 free unit give
        // 500 * 1 = 500; modifiers at 150 add 300 to give 800; smart modifiers at 50 add 100 to
        // give 900, because modifiers are charged on free units too.
        val totalPriceForModifiers = totalPriceForBaseItem + (modifiersForOne * selection.quantity )

        // Calculate paid in cents for one, then multiply by quantity
        val smartModifiersForOne = selection.priceInCentsForSmartModifiers
        val totalPriceForSmartModifies = totalPriceForModifiers + (smartModifiersForOne * selection.quantity )

        footerModel.totalPrice.set(
            currencyDisplayFormatting.formatCurrency(orderState.cinemaId, totalPriceForSmartModifies)
        )

        // The saving is the retail price times the paid quantity minus the total, shown only when
        // positive; for example 1000 - 900 shows a saving of 100 cents, while a zero or negative
        // result leaves the label empty.
        val savings = (( selection.getRetailPriceInCents() * paidQuantity ) - totalPriceForSmartModifies).takeIf { it > 0 }?.run {
            val formattedSaving = currencyDisplayFormatting.formatCurrency(orderState.cinemaId, this)
            "${stringResources.getString(R.string.ticket_selection_total_savings)} $formattedSaving"
        } ?: ""

        footerModel.totalSaving.set(savings)
    }

    // A new selection starts at quantity 1, so the screen opens with one unit chosen.
    override fun createSelection(item: PurchasableConcession): ModifierSelection {
        // Starts with a quantity of one
        return ModifierSelection(item, 1)
    }
}
