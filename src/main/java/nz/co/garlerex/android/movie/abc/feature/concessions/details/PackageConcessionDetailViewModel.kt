/*
 * Builds and drives the detail screen for a package concession, in which each package child that
 * has alternate items becomes a section heading followed by one row per alternate. A child with
 * quantity 1 gets radio rows, and any other child gets quantity-stepper rows. localModelsMap
 * indexes those rows by child id and then by alternate id, so the increment and decrement handlers
 * can update the selection and refresh the sibling rows of one group. After each change, the
 * handlers recompute footer totals, the bottom button and availability, in that order. The footer
 * price leaves out the free redeemed quantity, which depends on loyalty login and per-customer
 * recognition limits.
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
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionUtils
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.PackageSelection
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.feature.selection.DetailRowType
import nz.co.garlerex.android.movie.abc.feature.selection.IDetailRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.IQuantityStepperSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.QuantityStepperSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.RadioSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.SectionHeadingRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.TargetSectionHeadingRowViewModel
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.utils.orZero
import nz.co.garlerex.android.movie.abc.utils.MemberBalanceUtils

/**
 * Hands every dependency to ConcessionDetailViewModel, typed with PackageSelection so that
 * selection holds quantities per child and alternate.
 */
class PackageConcessionDetailViewModel @Inject constructor(
        orderState: OrderState,
        concessionsService: ConcessionsService,
        cinemaService: CinemaService,
        selectedConcessions: SelectedConcessions,
        stringResources: StringResources,
        currencyDisplayFormatting: CurrencyDisplayFormatter,
        cdnUrlFactory: CdnUrlHelper,
        loyaltyService: LoyaltyService,
        numberFormatHelper: NumberFormatHelper,
        bus: BusInterface)
	: ConcessionDetailViewModel<PackageSelection> (
		orderState,
		concessionsService,
		cinemaService,
		selectedConcessions,
		stringResources,
		currencyDisplayFormatting,
		cdnUrlFactory,
		loyaltyService,
		numberFormatHelper,
		bus), IPackageConcessionDetailViewModel
{
	// Row payload pairing a package child with one of its alternates; destructuring yields the
	// child first, and selling-limit queries are answered by the alternate item.
	data class PackageItemHolder (val packageChildItem: PurchasableConcession, val alternateChildItem: PurchasableConcession) : IConcessionWithSellingLimits by alternateChildItem

	companion object {
		/**
		 * Computes the member's default-balance points, or 0 when logged out, minus the order's
		 * total points, plus this selection's own points cost. For example, a balance of 500, an
		 * order total of 300 and a selection cost of 100 give 300.
		 */
		private fun calculateRemainingPoints(model: PackageConcessionDetailViewModel): Double {
            return ((if (model.loyaltyService.isMemberLoggedIn()) {
                val balance = MemberBalanceUtils.getDefaultMemberBalance(model.loyaltyService.getLoyaltyMember()?.balanceList)
                balance?.pointsRemaining ?: 0.0
            } else 0.0) - model.orderState.orderTotalPoints) + model.selection.pointsCost
        }
	}

	// Maps child id to a map of alternate id, or the key "sectionHeading", to that row's view
	// model; it is rebuilt on each populateRowModels call.
	private val localModelsMap: HashMap<String, HashMap<String, IDetailRowViewModel>> = HashMap()

	override val freeRedeemQuantity: Int
		get() {
            val wantedQuantity = calculateWantedRedeemQuantity()

			// Double.MIN_VALUE is the smallest positive double, so the wanted redeem quantity
			// counts as free only when the recognition points cost is zero or negative; any
			// positive cost yields 0.
			return when (selection.concession.recognitionPointsCost < java.lang.Double.MIN_VALUE ) {
				true -> wantedQuantity
				else -> 0
			}
        }

	// Valid when editing an existing cart entry (not add mode) down to quantity 0, or when the
	// quantity is positive and ConcessionUtils accepts the package choices.
	override fun isSelectionValid(): Boolean {
        val params = editParams

        // If we are not in add mode and the selection count is 0, assume that the user is removing from the cart
        return (params != null && !params.isAddMode && selection.quantity == 0) ||
            selection.quantity > 0 && ConcessionUtils.validatePackageSelection(selection)
    }

	// The base rows are added first, and the package rows are appended after them.
	override fun populateRowModels() {
        super.populateRowModels()

		// Cleanup local models
		localModelsMap.clear()

        // The concession must be a ConcessionItem here, because the cast throws otherwise;
        // children without alternates get no heading or rows.
        val childItems = (concession as ConcessionItem).packageChildItems
        val filteredTargets = childItems
            .filter { child -> child.alternateItems.isNotEmpty() }

		for (target in filteredTargets) {
			appendRowModelsToRowModelList(target)
		}
    }

	override fun updateSelectionTotal() {
        val concession = selection.concession

        // Check if we can apply points/recognition
        val canApplyPoints = loyaltyService.isMemberLoggedIn() && concession.hasRecognition
        // Points are counted only for a logged-in member and a concession with recognition, using
        // the cost per unit times the quantity.
        val totalPoints = if (canApplyPoints) concession.recognitionPointsCost * selection.quantity else 0.0

        footerModel.canPayWithPoints.set(totalPoints > 0 && !selection.hasDeal) // Todo: Is check for deal still needed?

        // Free redeemed units are charged nothing. For example, a quantity of 3 with 1 free at
        // 1000 cents gives a total of 2000.
        val nonDiscountedQuantity = selection.quantity - freeRedeemQuantity
        val totalPrice = selection.priceInCents * nonDiscountedQuantity
        footerModel.totalPrice.set(currencyDisplayFormatting.formatCurrency(orderState.cinemaId, totalPrice))

        // The saving compares the retail price with the charged price for the same paid units. For
        // example, a retail price of 1200 with 2 paid units at a total of 2000 gives a saving of
        // 400, which is formatted and prefixed with the savings label. A saving of zero or less
        // shows an empty string.
        val saving = concession.retailPriceInCents.orZero() * nonDiscountedQuantity - totalPrice
        val savingString = if (saving > 0) currencyDisplayFormatting.formatCurrency(orderState.cinemaId, saving)
			.let { "${stringResources.getString(R.string.ticket_selection_total_savings)} $it" }
        else
            ""

        footerModel.totalSaving.set (savingString)
    }

	// A new package selection starts with quantity 1.
	override fun createSelection(item: PurchasableConcession): PackageSelection {
        return PackageSelection(item, 1)
    }

	// Adds the heading first, so each group's rows follow their own heading in rowModels.
	private fun appendRowModelsToRowModelList(target: PurchasableConcession) {
		// Create VM for section heading
		appendSectionHeadingToRowModelList(target)

		// If the package child require only 1 selection, then use a radio button, if not then use quantity stepper
		val allowMultiSelect = target.quantity != 1

		// Create VMs for each alternate item
		for (alternateItem in target.alternateItems) {
			if (!allowMultiSelect) {
				appendRadioSelectionAlternateItemToRowModelList(target, alternateItem)
            } else {
				appendQuantitySelectionAlternateItemToRowModelList(target, alternateItem)
            }
		}
    }

	// The title reads like "2x" plus the description. A child with quantity 1 is marked as
	// required, while other children show how many have been selected out of the total.
	private fun appendSectionHeadingToRowModelList(target: PurchasableConcession) {
        val heading = TargetSectionHeadingRowViewModel(target)

        val totalQuantity = target.quantity
        val selectedQuantity = selection.getQuantity(target.id)

        val title = "$totalQuantity" + "x " + target.description
        heading.title.set (title)

        // Check if this is a forced selection
        if (totalQuantity == 1) {
            val required = stringResources.getString(R.string.required)
            heading.primaryDetail.set (required)
        } else {
            val selectionDetail = stringResources.getString(R.string.concessions_package_selection_format, selectedQuantity, totalQuantity)
            heading.primaryDetail.set (selectionDetail)
        }

        // The heading is stored in the same inner map as the alternates under a fixed key, and
        // later passes tell the entries apart by their type.
        storeLocal(target.id, "sectionHeading", heading)

        rowModels.add(heading)
    }

	// The stepper is built with its current quantity and with maxReached set once the whole group
	// has used up the child's quantity.
	private fun appendQuantitySelectionAlternateItemToRowModelList(target: PurchasableConcession, alternateItem: PurchasableConcession) {
        val selectionQuantity = selection.getQuantity(target.id, alternateItem.id)
        val payloadHolder = PackageItemHolder (target, alternateItem)

        // create data model
        val totalSelected = selection.getQuantity(target.id)
        val itemRowModel = QuantityStepperSelectionRowViewModel<PackageItemHolder>(payloadHolder)
        itemRowModel.isParentSelection().set(false)
        itemRowModel.title.set(alternateItem.description)
        itemRowModel.quantity.set(selectionQuantity)
        itemRowModel.maxReached.set(totalSelected >= target.quantity)

        // Todo: Check if this is a recognition item, if it is then hide the steppper until members login

        // attach event handlers
        rowEventHandlers.add(itemRowModel.incrementEvent.subscribe(this::didIncrementAlternateItemQuantity))
        // The subscriptions are kept in rowEventHandlers next to the row they belong to.
        rowEventHandlers.add(itemRowModel.decrementEvent.subscribe(this::didDecrementAlternateItemQuantity))

        // keep reference to local items
        storeLocal (target.id, alternateItem.id, itemRowModel)

        rowModels.add(itemRowModel)
    }

	// The radio row starts selected when this alternate already has a quantity above zero.
	private fun appendRadioSelectionAlternateItemToRowModelList(target: PurchasableConcession, alternateItem: PurchasableConcession) {
        // Get quantity
        val selectionQuantity = selection.getQuantity(target.id, alternateItem.id)
        val payloadHolder = PackageItemHolder (target, alternateItem)

        // create data model
        val radioRowModel = RadioSelectionRowViewModel<PackageItemHolder>(payloadHolder)
        radioRowModel.title.set (alternateItem.description)
        radioRowModel.selected.set (selectionQuantity > 0)

        // attach event handlers
        rowEventHandlers.add(radioRowModel.incrementEvent.subscribe { didIncrementAlternateItemQuantity(it) })
        rowEventHandlers.add(radioRowModel.decrementEvent.subscribe { didDecrementAlternateItemQuantity(it) })

        // keep reference to local items
        storeLocal (target.id, alternateItem.id, radioRowModel)

        rowModels.add(radioRowModel)
    }

	// Handle user selection
	private fun didIncrementAlternateItemQuantity (model: IDetailRowViewModel) {
        // Get references to the models we need
        val (parentItem, alternate) = extractTarget (model) as PackageItemHolder

        // Stepper rows add one unit within the group limit, while radio rows switch the group's
        // choice to the tapped alternate.
        when (model.rowType) {
            DetailRowType.QUANTITY_STEPPER_SELECTION -> {
                val typedModel = model as IQuantityStepperSelectionRowViewModel<PackageItemHolder>

                // get current quantity
                val selectionQuantity = selection.getQuantity(parentItem.id, alternate.id)

                // The limit covers the whole group. For example, with a child quantity of 3 and
                // alternates at 2 and 1, the total is already 3, so nothing is added.
                if (selection.getQuantity(parentItem.id) < parentItem.quantity) {
                    // increment selection quantity
                    val updatedQuantity = selectionQuantity + 1
                    selection.setQuantity (parentItem.id, alternate.id, updatedQuantity)

                    // update view model state
                    typedModel.quantity.set (updatedQuantity)
                }

                // Runs even when the increment was refused, so the heading and maxReached stay in
                // step with the selection.
                updateQuantitySelectGroup(parentItem)
            }

            DetailRowType.RADIO_SELECTION -> {
                updateSelectionsForSingleSelectGroup(parentItem, alternate)
            }

            else -> {
            }
        }

        // Update parent selection model
        updateSelectionTotal()

        // Update bottom button
        updateBottomButton()

        // Update button status
        updateStatusForAvailability()
    }

	// Mirrors the increment handler, except that nothing happens at zero and radio rows are
	// ignored, although the totals are still refreshed.
	private fun didDecrementAlternateItemQuantity (model: IDetailRowViewModel) {
        // Get references to the models we need
        val (parentItem, alternate) = extractTarget (model) as PackageItemHolder

        when (model.rowType) {
            DetailRowType.QUANTITY_STEPPER_SELECTION -> {
                val typedModel = model as IQuantityStepperSelectionRowViewModel<PackageItemHolder>

                // get current quantity
                val selectionQuantity = selection.getQuantity(parentItem.id, alternate.id)

                if (selectionQuantity > 0) {
                    // decrement selection quantity
                    val updatedQuantity = selectionQuantity - 1
                    selection.setQuantity (parentItem.id, alternate.id, updatedQuantity)

                    // update view model state
                    typedModel.quantity.set (updatedQuantity)
                    updateQuantitySelectGroup(parentItem)
                }
            }

            else -> {
                // A radio button has no concept of remove, only update
            }
        }

        // Update parent selection model
        updateSelectionTotal()

        // Update bottom button
        updateBottomButton()

        // Update button status
        updateStatusForAvailability()
    }

	// Heading entries get the new "selected of total" text. Other entries go through an as? cast,
	// so only stepper rows have maxReached updated, and the rest are left untouched.
	private fun updateQuantitySelectGroup (target: PurchasableConcession) {
        // refresh section header
        val totalQuantity = target.quantity
        val selectedQuantity = selection.getQuantity(target.id)

        val isSelectionMaxed = selectedQuantity >= totalQuantity

        // A child with no stored rows yields null, and nothing is refreshed.
        val payloadLookup = localModelsMap[target.id]
        payloadLookup?.entries?.forEach { entry ->
            val targetModel = entry.value

            if (targetModel is SectionHeadingRowViewModel) {
                val titleString = stringResources.getString(R.string.concessions_package_selection_format, selectedQuantity, totalQuantity)
                targetModel.primaryDetail.set (titleString)
            } else {
                val stepper = targetModel as? QuantityStepperSelectionRowViewModel<*>
                stepper?.maxReached?.set(isSelectionMaxed)
            }
        }
    }

	private fun updateSelectionsForSingleSelectGroup (target: PurchasableConcession, incementalItem: PurchasableConcession) {
        // Returns at once when the child has no stored rows; otherwise only radio entries are
        // visited, so the heading key is skipped.
        for ((key, value) in localModelsMap[target.id]?.entries ?: return) {
            // get local model from lookup
            val targetModel = value

            // Exactly the tapped alternate ends up selected with quantity 1, and every other radio
            // alternate in the group is set to 0.
            if (targetModel is RadioSelectionRowViewModel<*>) {
                val shouldBeSelected = incementalItem.id == key

                // update view model selected state
                targetModel.selected.set (shouldBeSelected)

                // update selection
                selection.setQuantity(target.id, key, if (shouldBeSelected) 1 else 0)
            }
        }
    }

	private fun storeLocal (target: String, alternate: String, model: IDetailRowViewModel) {
        // The inner map is created on the first store for a child, and storing again under the
        // same key replaces the earlier row.
        val payloadLookup = localModelsMap[target] ?: HashMap<String, IDetailRowViewModel>().also { localModelsMap[target] = it }
        payloadLookup[alternate] = model
    }

	// Counts how many units of this selection may be redeemed with recognition, and returns 0
	// unless a member is logged in and the concession has recognition.
	private fun calculateWantedRedeemQuantity(): Int {
        return if (loyaltyService.isMemberLoggedIn() && selection.concession.hasRecognition) {
            // A missing per-customer maximum is treated as 0, which below means there is no cap.
            val maxRecognitionQuantityPerCustomer = selection.concession.recognitionMaxQuantity ?: 0
            val quantitiesForPointsCost = selectedConcessions.getQuantityValues(selection.concession.id)
            // Units already redeemed elsewhere in the cart come from selectedConcessions, minus
            // this selection's own redeemed units, and are clamped at 0.
            val alreadySelectedRecognitionQuantity = Math.max(0, (quantitiesForPointsCost?.recognitionQuantity ?: 0) - selection.recognitionQuantity)

            // For example, a maximum of 2 with 1 already redeemed leaves 1, so a quantity of 3
            // yields 1, and once the allowance is used up the result is clamped at 0.
            if (maxRecognitionQuantityPerCustomer > 0) Math.max(Math.min(selection.quantity, maxRecognitionQuantityPerCustomer - alreadySelectedRecognitionQuantity), 0)
            else selection.quantity
        } else {
            0
        }
    }
}
