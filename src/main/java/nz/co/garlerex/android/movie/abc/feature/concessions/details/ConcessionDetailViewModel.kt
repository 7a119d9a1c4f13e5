/*
 * Runs a concession detail screen. `configure` loads the item and the cinema list together, then
 * reuses or creates a `Selection` and fills the header, the footer and the list row models the
 * views bind to. Row events such as stepper taps, ingredient taps and comment typing change the
 * selection, then re-run the total, button-validity and availability updates. Availability
 * combines per-item selling-limit counters with time-restriction messages from
 * `SelectedConcessions`. Committing writes the selection back, posts a finish event holding the
 * prior state, and emits `commitSucceededEvent`; `configure` must succeed before members that read
 * the lateinit `selection` or `concession`.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.details

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionEditRequest
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItem
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemType
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupDidFinishEvent
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions
import nz.co.garlerex.android.movie.abc.feature.concessions.base.ConcessionFooterViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.base.IConcessionFooterViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.buildSmartModifierDetails
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SelectedSmartModifier
import nz.co.garlerex.android.movie.abc.feature.deals.data.SimpleConcessionDeal
import nz.co.garlerex.android.movie.abc.feature.header.BaseHeaderViewModel
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.feature.selection.DetailRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.EditIngredientsRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.EditIngredientsRowViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.selection.ICheckBoxSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.IDetailRowUnavailableViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.IDetailRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.IQuantityStepperSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.IRadioSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.ITextEntryRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.ListHeadingRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.QuantityStepperSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.SectionHeadingRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.TextEntryRowViewModel
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.ui.utils.formatPriceLabel
import nz.co.garlerex.android.movie.abc.ui.utils.getMaxItemsString
import nz.co.garlerex.android.movie.abc.ui.utils.getPromotionText
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.mergeWith
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.abc.utils.orZero
import nz.co.garlerex.android.movie.abc.utils.toRx
import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable


import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import io.reactivex.Single

/**
 * Subclasses fix the `Selection` type `S`, build a fresh one in `createSelection`, and compute the
 * price total in `updateSelectionTotal`.
 */
abstract class ConcessionDetailViewModel<S : Selection> @Inject constructor(
        val orderState: OrderState,
        val concessionsService: ConcessionsService,
        val cinemaService: CinemaService,
        val selectedConcessions: SelectedConcessions,
        val stringResources: StringResources,
        val currencyDisplayFormatting: CurrencyDisplayFormatter,
        val cdnUrlFactory: CdnUrlHelper,
        val loyaltyService: LoyaltyService,
        val numberFormatHelper: NumberFormatHelper,
        private val bus: BusInterface
) : ViewModel(), IConcessionDetailViewModel {

    /**
     * Maps each item type to the view model interface used for it; `PACKAGE` and `PACKAGE_SIMPLE`
     * share the package model.
     */
    companion object Factory {
        fun provide(fragment: Fragment, itemType: ConcessionItemType): IConcessionDetailViewModel {
            return when (itemType) {
                ConcessionItemType.NORMAL -> viewModelOf<INormalConcessionDetailViewModel>(fragment)
                ConcessionItemType.PARENT -> viewModelOf<IParentConcessionDetailViewModel>(fragment)
                ConcessionItemType.PACKAGE, ConcessionItemType.PACKAGE_SIMPLE -> viewModelOf<IPackageConcessionDetailViewModel>(fragment)
                ConcessionItemType.MODIFIER -> viewModelOf<IModifierConcessionDetailViewModel>(fragment)
            }
        }

        /**
         * Scoped to the fragment, so repeated calls for the same fragment and type return the same
         * instance; the shared factory must be able to build an object for the requested interface
         * class.
         */
        @Suppress("UNCHECKED_CAST")
        private inline fun <reified VM> viewModelOf(fragment: Fragment): VM =
                ViewModelProvider(fragment, ViewModelUtils.viewModelFactory).get(VM::class.java as Class<ViewModel>) as VM
    }

    /**
     * Called after every quantity or ingredient change and once during `configure`, after the deal
     * has been applied.
     */
    abstract fun updateSelectionTotal()
    /**
     * Subclasses can return false to leave the parent quantity stepper out of `populateRowModels`.
     */
    open val shouldShowParentItemQuantityStepper: Boolean
        get() = true

    override val headerModel = BaseHeaderViewModel()
    override val rowModels = ObservableArrayList<DetailRowViewModel>()
    override val footerModel: IConcessionFooterViewModel = ConcessionFooterViewModel(stringResources)
    /**
     * A `PublishSubject` holds no history, so observers only see commits made after they
     * subscribe.
     */
    override val commitSucceededEvent: Subject<Selection> = PublishSubject.create<Selection>()
    /**
     * Carries the current smart modifiers, the concession id and the cinema id to whoever opens
     * the ingredient editor.
     */
    override val editIngredientsEvent: Subject<Triple<List<SelectedSmartModifier>, String, String>> = PublishSubject.create<Triple<List<SelectedSmartModifier>, String, String>>()

    override val loading = ObservableBoolean()

    /**
     * Stays null if the loaded cinema list has no entry whose id matches the order's cinema id.
     */
    var cinema: Cinema? = null
    /**
     * Assigned in the success callback of `configure`; reading it before that throws
     * `UninitializedPropertyAccessException`.
     */
    open lateinit var selection: S
    lateinit var concession: PurchasableConcession
    var editParams: ConcessionEditRequest? = null
    /**
     * Holds subscriptions to the current rows' events and is replaced on each rebuild, so rows
     * from an earlier build stop changing the selection.
     */
    var rowEventHandlers = CompositeDisposable()
    /**
     * Item id to restriction message, copied in `initSellingLimits`.
     */
    private var itemsWithTimeRestriction: Map<String, String> = linkedMapOf()
    /**
     * Item id to units still sellable; a value of 0 marks the item as sold out.
     */
    private var remainingQuantityLimit: MutableMap<String, Int> = linkedMapOf()
    /**
     * Quantity at the time the heading row is built; in edit mode it raises the deal maximum in
     * `isMaxReachedForDeal`.
     */
    private var startQty = 0
    val disposables = CompositeDisposable()

    override fun configure(editParams: ConcessionEditRequest) {
        // `editParams` is set before the asynchronous load starts, so calls made during loading or
        // after a failed load are ignored as well.
        if (this.editParams != null) {
            // Already configured
            return
        }
        this.editParams = editParams

        loading.set(true)

        val cinemaId = orderState.cinemaId
        val concessionItem = concessionsService.getConcessionItemById(cinemaId, editParams.itemId)
        val cinemasSingle = cinemaService.getCinemasSingle(true)
        // `zip` waits for both sources before emitting, and if either fails the whole load fails.
        disposables.add(Single.zip(concessionItem, cinemasSingle,
        BiFunction { item: PurchasableConcession, cinemas: List<Cinema> -> Pair(item, cinemas.firstOrNull { it.id == cinemaId }) })
                .doFinally { loading.set(false) }
                .subscribeBy({ Timber.d(it) }) { result ->
                    this.concession = result.first
                    this.cinema = result.second
                    // In edit mode the stored selection is reused through an unchecked cast; a
                    // missing id or lookup result falls back to a new selection.
                    selection = editParams.selectionId?.let { selectedConcessions.getSelection(it) as S? }
                            ?: createSelection(concession)
                    // The deal must be applied before the header and total read prices from the
                    // selection.
                    selection.applyDeal(editParams.concessionDeal)
                    setupHeader()
                    setupBottomBar()
                    updateSelectionTotal()
                    populateRowModels()
                    // Counters must be loaded before the availability pass reads them, and rows
                    // must exist before that pass marks them.
                    initSellingLimits()
                    updateStatusForAvailability()
                    // Delivery rows are appended last, so they appear below every other row.
                    if (isItemEligibleForDelivery()) {
                        forceFirstSeatSelection()
                        appendDeliveryCommentRows()
                    }
                })
    }

    /**
     * Any positive `freeRedeemQuantity` applies points automatically on commit.
     */
    private fun canUseRecognitionWithoutPrompt(): Boolean {
        return freeRedeemQuantity > 0
    }

    /**
     * The cast is unchecked, so a wrong `T` only fails where the caller uses the value;
     * unsupported row types throw `IllegalArgumentException`.
     */
    fun <T> extractTarget(rowModel: IDetailRowViewModel): T {
        val target = when (rowModel) {
            is IRadioSelectionRowViewModel<*> -> rowModel.target
            is ICheckBoxSelectionRowViewModel<*> -> rowModel.target
            is IQuantityStepperSelectionRowViewModel<*> -> rowModel.target
            else -> throw IllegalArgumentException("Unsupported row model: ${rowModel.javaClass}")
        }
        @Suppress("UNCHECKED_CAST")
        return target as T
    }

    /**
     * Worked case: with remaining {A: 3}, quantity 2, added {A: 2} and one A required per extra
     * unit, newCounter is 1 and 1 >= 1 keeps `canAddCurrent` true; if A is not the current item, 1
     * < 2 marks A unavailable.
     */
    fun updateStatusForAvailability() {
        // any items that are not able to be added currently, as they have no remaining quantity
        val unavailableItemIds = remainingQuantityLimit
                .filterValues {
                    it == 0
                }.keys.toHashSet()
        // The selection's quantity is both the threshold for other items and the multiplier passed
        // when counting limited items.
        val quantity = selection.quantityTotalForSellingLimit
        val requiredItemsToAddOneMore = selection.requiredItemsToAddOneMore
        val addQuantity = selection.selectedItemsWithSellingLimits(quantity)

        val currentItemId = selection.itemId
        var canAddCurrent = true

        addQuantity.forEach { (itemId, itemQuantity) ->
            remainingQuantityLimit[itemId]?.also {
                val newCounter = it - itemQuantity
                val requiredToAddOneMore = requiredItemsToAddOneMore[itemId].orZero()
                canAddCurrent = canAddCurrent && newCounter >= requiredToAddOneMore
                // An item other than the main one is marked unavailable once what would remain is
                // less than the current quantity.
                if (itemId != currentItemId && newCounter < quantity) {
                    unavailableItemIds += itemId
                }
            }
        }

        // If any limited item cannot cover one more unit, the main item itself is marked
        // unavailable.
        if (!canAddCurrent) unavailableItemIds += selection.itemId

        // mark the rows of unavailable items as sold out or time restricted
        val showNotAvailable = stringResources.getString(R.string.concession_sold_out)
        rowModels.forEach {
            val unavailableRowModel = (it as? IDetailRowUnavailableViewModel)
            val concessionItemId = unavailableRowModel?.concessionItemId
            if (unavailableRowModel != null && concessionItemId != null) {
                // The sold-out text takes precedence over a time-restriction message, and an empty
                // string means the row is available.
                val unavailable = if (concessionItemId in unavailableItemIds) {
                    showNotAvailable
                } else itemsWithTimeRestriction[concessionItemId]?.takeIf { timeRestrictionIsApplicable(concessionItemId) }.orEmpty()

                unavailableRowModel.isUnavailable.set(unavailable.isNotEmpty())
                unavailableRowModel.unavailableMessage.set(unavailable)
            }
        }

        // The check boxes don't have a way of knowing if the item is available or not, so we will also set it at the view model level
        selection.smartModifiers.forEach {
            val unavailable = it.itemId in unavailableItemIds
            // `&&` binds tighter than `||`, so a modifier already marked extra stays enabled even
            // when it is restricted or sold out.
            it.extraEnabled = itemsWithTimeRestriction[it.itemId] == null && !unavailable || it.extra
        }
    }

    /**
     * For `PACKAGE` concessions only the package's own restriction counts and restrictions on its
     * child items are ignored.
     */
    private fun timeRestrictionIsApplicable(itemId: String): Boolean {
        return (itemId == concession.id || concession.type != ConcessionItemType.PACKAGE)
    }

    open fun setupBottomBar() {
        // Chooses the add or update label from the edit mode; it stays empty when `editParams` is
        // null.
        footerModel.commitButtonLabel.set(editParams?.let {
            stringResources.getString(if (it.isAddMode) {
                R.string.concession_add_to_order
            } else {
                R.string.concession_update_items
            })
        }.orEmpty())
        // This subscription goes into `disposables`, not `rowEventHandlers`, so it survives row
        // rebuilds and ends only in `onCleared`.
        disposables.add(footerModel.commitEvent.subscribe({ didTapCommitButton() }))
        updateBottomButton()
    }

    open fun setupHeader() {
        val item = selection.concession

        headerModel.title.set(item.description)

        // Requests an 800 by 450 image from the CDN helper for the selection's concession.
        val url = cdnUrlFactory.createUrlForConcessionImage(item)
                .setSize(800, 450)

        headerModel.imageUrl.set(url.toString())
        // The promotion text takes the deal from `editParams` into account, so a deal can change
        // the badge.
        headerModel.discountBadgeText.set("${item.getPromotionText(
                numberFormatHelper = numberFormatHelper,
                stringResources = stringResources,
                currencyDisplayFormatting = currencyDisplayFormatting,
                cinemaId = orderState.cinemaId,
                deal = editParams?.concessionDeal)}")

    }

    open fun appendHeaderModelToRowModelsList() {
        val concession = selection.concession
        // `startQty` is captured here, and the stepper row built next relies on it.
        startQty = selection.quantity
        // The price is hidden when the item has alternate items, unless it is a `ConcessionItem`
        // whose children all share one price.
        val showPrice = !concession.hasAlternateItems || (concession is ConcessionItem && concession.isChildrenHaveSamePrice)
        val priceLabel = if (showPrice) {
            concession.formatPriceLabel(stringResources, currencyDisplayFormatting, orderState.cinemaId, editParams?.concessionDeal)
        } else {
            null
        }
        // In add mode the max-items text counts no already selected parent quantity.
        val selectedParentQuantity = if (editParams?.isAddMode == false) startQty else 0
        rowModels += ListHeadingRowViewModel(concession).apply {
            title.set(concession.description)
            primaryDetail.set(priceLabel)
            secondaryDetail.set(concession.getMaxItemsString(stringResources, editParams?.concessionDeal, selectedParentQuantity))
            additionalInformation.set(concession.extendedDescription)
        }
    }

    open fun appendMainItemQuantityModelToRowModelsList() {
        val concession = selection.concession
        rowModels += QuantityStepperSelectionRowViewModel(concession).apply {
            title.set(this@ConcessionDetailViewModel.stringResources.getString(R.string.concession_modifier_item_header_text))
            quantity.set(startQty)
            isParentSelection.set(true)
            // `isAddMode` is true only when `editParams` exists and is in add mode.
            maxReached.set(isMaxReachedForDeal(selection, editParams?.concessionDeal, isAddMode = editParams?.isAddMode == true))

            // The handlers go into `rowEventHandlers`, so the next `populateRowModels` cuts them
            // off.
            rowEventHandlers.add(incrementEvent.subscribe({ didIncrementBaseItemQuantity(it) }))
            rowEventHandlers.add(decrementEvent.subscribe({ didDecrementBaseItemQuantity(it) }))
        }
    }

    private fun appendDeliveryCommentRows() {
        rowModels += SectionHeadingRowViewModel().apply {
            title.set(stringResources.getString(R.string.concession_details_special_instructions))
            showDivider.set(false)
        }

        rowModels += TextEntryRowViewModel().apply {
            placeholderText.set(stringResources.getString(R.string.concession_details_item_comment_placeholder))
            textFieldValue.set(selection.comment)
            // Input is capped at 200 characters, and each change is copied into
            // `selection.comment`.
            characterLimit.set(200)
            rowEventHandlers.add(textFieldValue.toRx(this).subscribe({ didUpdateComment(it) }))
        }
    }

    /**
     * Worked case: for a deal with maxQty 2, add mode caps the quantity at 2; editing a selection
     * that started at 3 caps it at 5, and quantity 5 counts as reached. Without `editParams` or a
     * deal it never reaches the maximum.
     */
    fun isMaxReachedForDeal(selection: Selection, concessionDeal: SimpleConcessionDeal?, isAddMode: Boolean): Boolean {
        val maxQty = when {
            editParams == null -> return false
            concessionDeal == null -> return false
            isAddMode -> concessionDeal.maxQty
            else -> concessionDeal.maxQty + startQty
        }
        return selection.quantity >= maxQty
    }

    /**
     * Increments from the row's shown quantity, copies it into the selection, then updates the
     * total, the button state, the max flag and availability in that order.
     */
    private fun didIncrementBaseItemQuantity(model: IQuantityStepperSelectionRowViewModel<PurchasableConcession>) {
        val updatedQuantity = model.quantity.get() + 1

        selection.quantity = updatedQuantity
        model.quantity.set(updatedQuantity)
        updateSelectionTotal()
        updateBottomButton()
        model.maxReached.set(isMaxReachedForDeal(selection, editParams?.concessionDeal, editParams?.isAddMode == true))
        updateStatusForAvailability()
    }

    private fun didDecrementBaseItemQuantity(model: IQuantityStepperSelectionRowViewModel<PurchasableConcession>) {
        // The max flag is cleared without a check before the new quantity is computed.
        model.maxReached.set(false)

        // The quantity is clamped at 0, so decrementing from 0 leaves 0.
        val updatedQuantity = Math.max(0, model.quantity.get() - 1)

        selection.quantity = updatedQuantity
        model.quantity.set(updatedQuantity)
        updateSelectionTotal()
        updateBottomButton()
        updateStatusForAvailability()
    }

    open fun populateRowModels() {
        // Clearing the rows and disposing their handlers first keeps stale rows from driving the
        // selection; the ingredient row's tap subscription sits in `disposables` and is not
        // disposed here.
        rowModels.clear()
        disposeHandlers()

        appendHeaderModelToRowModelsList()

        if (shouldShowParentItemQuantityStepper) {
            appendMainItemQuantityModelToRowModelsList()
        }

        tryAppendEditIngredientsRow()
    }

    /**
     * A commit on an invalid selection is dropped without feedback.
     */
    open fun didTapCommitButton() {
        if (!isSelectionValid()) return

        if (canUseRecognitionWithoutPrompt()) {
            proceedWithPoints()
        } else {
            proceedWithoutPoints()
        }
    }

    override fun proceedWithoutPoints() {
        // Sets the recognition quantity to 0 so no points are applied.
        selection.recognitionQuantity = 0
        proceed()
    }

    override fun proceedWithPoints() {
        // Uses all of `freeRedeemQuantity` as the recognition quantity before committing.
        selection.recognitionQuantity = freeRedeemQuantity
        proceed()
    }

    fun proceed() {
        // The snapshot is taken before `updateSelection`, so the finish event carries the state
        // from before this commit; the bus event is posted before `commitSucceededEvent` fires.
        val selectionsSnapshot = selectedConcessions.clone()
        val finishEvent = ConcessionPopupDidFinishEvent()
                .previous(selectionsSnapshot, editParams?.isShowSnackbar.orFalse())
        selectedConcessions.updateSelection(selection)
        bus.post(finishEvent)
        commitSucceededEvent.onNext(selection)
    }

    public override fun onCleared() {
        super.onCleared()
        // Clears the load and commit subscriptions when the view model is discarded.
        disposables.clear()
    }

    abstract fun createSelection(concession: PurchasableConcession): S

    private fun tryAppendEditIngredientsRow() {
        // Concessions without smart modifiers get no ingredients row.
        if (concession.smartModifiers.isEmpty()) return

        EditIngredientsRowViewModelImpl().apply {
            updateInformation(this)
            disposables.add(tapEvent.subscribe({ editIngredientsEvent.onNext(Triple(selection.smartModifiers, selection.concession.id, orderState.cinemaId)) }))
            rowModels += this
        }
    }

    private fun updateInformation(model: DetailRowViewModel) {
        // `primaryDetail` lists the modifier details separated by commas.
        val details = selection.buildSmartModifierDetails(stringResources)
        model.primaryDetail.set(details.joinToString(", "))
        val ingredientDetailPrices = buildIngredientDetailPrices(selection.smartModifiers)
        // A cost is shown only when the extras add a positive amount; otherwise the text is reset
        // to empty.
        if (ingredientDetailPrices > 0) {
            model.additionalInformation.set("+ ${currencyDisplayFormatting.formatCurrencyForCinema(cinema, ingredientDetailPrices)}")
        } else {
            model.additionalInformation.set("")
        }
    }

    /**
     * Sums `priceInCents` over modifiers marked extra, and ids missing from the concession count
     * 0; extras at 50 and 120 cents give 170.
     */
    private fun buildIngredientDetailPrices(smartModifiers: List<SelectedSmartModifier>) = smartModifiers
            .filter { it.extra }
            .sumBy { modifier -> concession.smartModifiers.find { it.modifierId == modifier.itemId }?.priceInCents.orZero() }

    override fun setIngredients(selectedSmartModifiers: List<SelectedSmartModifier>) {
        // The modifiers are stored even without an ingredients row, but the row, total and
        // availability are only refreshed when that row exists.
        selection.smartModifiers = selectedSmartModifiers
        rowModels.firstOrNull { it is EditIngredientsRowViewModel }
                ?.let {
                    updateInformation(it)
                    updateSelectionTotal()
                    updateStatusForAvailability()
                }
    }

    open fun updateBottomButton() {
        val isValid = isSelectionValid()
        footerModel.commitAllowed.set(isValid)
    }

    /**
     * Editing stays valid at quantity 0, while add mode, or missing `editParams`, needs a quantity
     * above 0.
     */
    open fun isSelectionValid() = editParams?.isAddMode == false || selection.quantity > 0

    private fun disposeHandlers() {
        // A disposed `CompositeDisposable` disposes anything added to it later, so a new instance
        // is needed for the next rows.
        rowEventHandlers.dispose()
        rowEventHandlers = CompositeDisposable()
    }

    private fun didUpdateComment(model: ITextEntryRowViewModel) {
        // Null text is stored as an empty comment.
        val comment = model.textFieldValue.get() ?: ""
        selection.comment = comment
    }

    private fun isItemEligibleForDelivery(): Boolean {
        // Both the order and the concession must allow in-seat delivery.
        return orderState.isOrderDeliverable && selection.concession.isAvailableForInSeatDelivery
    }

    private fun forceFirstSeatSelection() {
        // Clears previous seats, then picks the deliverable seat with the lowest `SeatLabel`; if
        // there are no deliverable seats, `deliverySeats` stays null.
        selection.deliverySeats = null
        // Force the first deliverable seat to be selected
        orderState.selectedSeats.getSeatsForDelivery()
                ?.sortedBy { it.SeatLabel }
                ?.first()
                ?.let { selection.deliverySeats = hashSetOf(it) }
    }

    private fun initSellingLimits() {
        // `toMutableMap` copies, so counting down during this screen does not alter the maps held
        // by `SelectedConcessions`.
        remainingQuantityLimit = selectedConcessions.remainingQuantityWithLimit.toMutableMap()
        itemsWithTimeRestriction = selectedConcessions.concessionTimeRestrictions.toMutableMap()
        if (editParams?.isAddMode != true) {
            // if editing get selected items from modifiers
            val selected = selection.selectedItemsWithSellingLimits(selection.quantity)
            val qs = remainingQuantityLimit.map { it.key }.toHashSet()
            val addSelection = mutableMapOf<String, Int>()

            selected.forEach {
                if (qs.contains(it.key))
                    addSelection[it.key] = it.value
            }

            // While editing, units this selection already holds are added back, since they were
            // counted against the limit; remaining 1 plus 2 held gives 3, and nulls count as zero.
            remainingQuantityLimit.mergeWith(addSelection) { a, b ->
                a.orZero() + b.orZero()
            }
            val map = selection.smartModifiers.associateBy { it.itemId }
            // One entry per concession modifier: existing choices are kept by item id and new ones
            // start unselected.
            selection.smartModifiers = selection.concession.smartModifiers
                    .map { map[it.modifierId] ?: SelectedSmartModifier(it.modifierId) }
        } else {
            // if adding start with no smart modifiers selected
            selection.smartModifiers = concession
                    .smartModifiers.map { SelectedSmartModifier(it.modifierId) }
        }
    }
}
