/*
 * Backs one recommended concession card: it shows the item's details, image and availability, and
 * lets the user add or remove it from the current order. On construction it fills its
 * dependencies, looks for a selection already in the order that matches this item, and takes the
 * shown quantity from it. The plus and minus handlers change the item's quantity, switch the
 * button flags and push a new or updated Selection into orderState.selectedConcessions. The item's
 * quantity, currentSelection and currentSelectionType are shared state that every handler and the
 * availability callback read and rewrite.
 */
package nz.co.garlerex.android.movie.abc.feature.foryouconcessions

import android.annotation.SuppressLint
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackForYouConcessionAdded
import nz.co.garlerex.android.movie.abc.analytics.trackForYouConcessionRemoved
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionAvailabilityStatus
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionAvailable
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItem
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemType
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionRestricted
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionSoldOut
import nz.co.garlerex.android.movie.abc.feature.concessions.buildDetailsWithPrice
import nz.co.garlerex.android.movie.abc.feature.concessions.buildSmartModifierDetailsWithPrice
import nz.co.garlerex.android.movie.abc.feature.concessions.IConcessionItemAvailabilityViewData
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ModifierSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.NormalSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ParentSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SelectedSmartModifier
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.utils.orZero

class ForYouConcessionItemViewModel(private val item: ForYouConcessionItem) : IConcessionItemAvailabilityViewData {

    @Inject
    private lateinit var cdnUrlFactory: CdnUrlHelper

    @Inject
    lateinit var orderState: OrderState

    @Inject
    lateinit var stringResources: StringResources

    @Inject
    lateinit var analyticsService: IAnalyticsService

    @Inject
    lateinit var loyaltyService: LoyaltyService

    @Inject
    lateinit var currencyDisplayFormatting: CurrencyDisplayFormatter

    /**
     * Wraps the constructor item itself, so quantity changes made through concessionItem are seen
     * through item as well.
     */
    val concessionItem = ObservableField(item)

    /**
     * These two flags pick between the plus-and-minus pair and the single round plus button;
     * restricted or sold-out-and-empty items set both to false.
     */
    val currentBothButtonVisibility = ObservableBoolean(false)
    val currentRoundPlusButtonVisibility = ObservableBoolean(true)

    val stringToDisplayUnderName = ObservableField("")
    val imageUrl = ObservableField("")

    override val isConcessionAvailable = ObservableBoolean(true)
    override val isConcessionRestricted = ObservableBoolean(false)
    override val concessionUnavailableMessage = ObservableField("")

    /**
     * Set when a selection is found or created, and read later to decide whether quantity and
     * recognition go on the selection itself or on its matching child.
     */
    private var currentSelectionType = ConcessionType.NORMAL
    private var currentSelection: Selection? = null

    init {
        // Must run first, because getCurrentSelection and the steps below read the lateinit
        // fields.
        Injection.getInjector().injectMembers(this)
        currentSelection = getCurrentSelection()
        // With no matching selection in the order, the card starts at quantity 0.
        concessionItem.get()!!.quantity = currentSelection?.quantity.orZero()
        currentSelectionType = when (currentSelection) {
            is ParentSelection -> ConcessionType.PARENT
            is ModifierSelection -> ConcessionType.MODIFIER
            else -> ConcessionType.NORMAL
        }

        stringToDisplayUnderName.set(getDetailsTexts(item))
        imageUrl.set(cdnUrlFactory.createUrlForConcessionImage(item.purchasableItem).toString())
        // Registers the callback that keeps quantity and button state in step with later order and
        // availability changes.
        updateAvailabilityStatus()
    }

    /**
     * Reuses the matching selection if there is one, otherwise builds one; either way
     * currentSelectionType is current before recognition is applied, and the selection is pushed
     * to the order last.
     */
    private fun addConcessionToOrder() {
        currentSelection?.let {
            updateConcessionQuantity(it)
        } ?: run {
            currentSelection = createNewSelection()
        }
        setRecognitionQuantity(currentSelection!!, concessionItem.get()!!)
        orderState.selectedConcessions.updateSelection(currentSelection!!)
    }

    /**
     * For each saved modifier, finds the concession modifier group holding the same id and records
     * its quantity under that group id; modifiers found in no group are skipped.
     */
    private fun createNewConcessionWithModifiers(item: ForYouConcessionItem): Selection {
        val newSelection = ModifierSelection(item.purchasableItem, item.quantity)
        currentSelectionType = ConcessionType.MODIFIER
        item.modifiers.forEach { modifier ->
            ((item.purchasableItem as? ConcessionItem)?.modifierGroups ?: emptyList()).forEach { modifierGroup ->
                modifierGroup.modifiers.forEach {
                    if (it.modifierId.contentEquals(modifier.modifierId)) {
                        newSelection.setQuantity(modifierGroup.modifierGroupId, modifier.modifierId, modifier.quantity)
                        return@forEach
                    }
                }
            }
        }
        return newSelection
    }

    private fun createNewConcessionWithParent(item: ForYouConcessionItem): Selection {
        val newSelection = ParentSelection(item.purchasableItem)
        setQuantityForChild(item, newSelection)
        currentSelectionType = ConcessionType.PARENT
        return newSelection
    }

    private fun createNewConcessionWithoutModifiers(item: ForYouConcessionItem): Selection {
        val newSelection = NormalSelection(item.purchasableItem, item.quantity)
        currentSelectionType = ConcessionType.NORMAL
        return newSelection
    }

    /**
     * Picks the selection kind: no modifiers and not a MODIFIER item gives NormalSelection when
     * childId is null and ParentSelection otherwise; anything else gives ModifierSelection.
     * Example: empty modifiers, childId "c1" gives a ParentSelection whose child with id "c1"
     * takes the item's quantity.
     */
    private fun createNewSelection(): Selection {
        val item = concessionItem.get()!!
        val newSelection: Selection = when {
            item.modifiers.isEmpty()
                    && item.purchasableItem.type != ConcessionItemType.MODIFIER
            -> {
                when (item.childId) {
                    null -> {
                        createNewConcessionWithoutModifiers(item).apply {
                            quantity = concessionItem.get()!!.quantity
                        }
                    }
                    else -> createNewConcessionWithParent(item)
                }
            }
            else -> {
                createNewConcessionWithModifiers(item).apply {
                    quantity = concessionItem.get()!!.quantity
                }
            }
        }
        // Every new selection gets the seats currently chosen for delivery.
        newSelection.deliverySeats = orderState.selectedSeats.seatsForDelivery.toSet()
        // Builds one smart modifier per concession smart modifier, using the saved one with the
        // same id where present. Example: concession has A and B, item saved A with extra, so the
        // result is the saved A plus a default B.
        val smartModifiersMap = item.smartModifiers.associateBy { it.itemId }
        newSelection.smartModifiers = newSelection.concession.smartModifiers.map { orginalModifier ->
            smartModifiersMap[orginalModifier.modifierId]
                ?: SelectedSmartModifier(orginalModifier.modifierId)
        }
        return newSelection
    }

    /**
     * Returns the first order selection with the same concession id whose smart modifiers match
     * and, for ModifierSelection, whose modifier quantities also match; returns null if there is
     * none.
     */
    private fun getCurrentSelection(): Selection? {
        orderState.selectedConcessions.selections.forEach { selection: Selection ->
            if (selection.concession.id == item.purchasableItem.id) {
                if (selection is ModifierSelection) {
                    if (hasSameModifiers(selection)) {
                        if (hasSameSmartModifier(selection)) {
                            return selection
                        }
                    }
                } else {
                    if (hasSameSmartModifier(selection)) {
                        return selection
                    }
                }
            }
        }
        return null
    }

    /**
     * Joins child description, modifier details and smart modifier details with ", "; a childId
     * with no matching alternate adds an empty entry.
     */
    private fun getDetailsTexts(item: ForYouConcessionItem): String {
        val strings = mutableListOf<String>()
        if (item.childId != null) {
            strings.add(((item.purchasableItem as? ConcessionItem)?.alternateItems)
                ?.firstOrNull { alternate -> alternate.id == item.childId }?.description ?: "")
        }
        strings.addAll(item.modifiers.buildDetailsWithPrice(false, stringResources, null))
        strings.addAll(item.smartModifiers.buildSmartModifierDetailsWithPrice(item.purchasableItem, stringResources))
        return strings.joinToString(", ")
    }

    /**
     * Flattens every group's modifier-id-to-quantity map into one map and compares it with the
     * item's modifiers. Example: item {m1: 2} matches {g1: {m1: 2}} but not {g1: {m1: 2, m2: 1}}.
     */
    private fun hasSameModifiers(selection: ModifierSelection): Boolean {
        val item = concessionItem.get()!!
        val selectionModifiers = mutableMapOf<String, Int>()
        // selectionMap is maps of concessionModifierGroupId to map of concessionModifiers (concession modifier Id to quantity)
        selection.selectionMap.values.forEach { mapOfSelections ->
            selectionModifiers.putAll(mapOfSelections)
        }
        // selection map modifiers with customizing quantities
        return item.modifiers.associate {
            it.modifierId to it.quantity
        } == selectionModifiers
    }

    private fun hasSameSmartModifier(selection: Selection): Boolean {
        val item = concessionItem.get() ?: return false
        // Only selection smart modifiers with extra, onSide or remove set take part, so the
        // default entries added in createNewSelection don't stop a match.
        return item.smartModifiers.toSet() == selection.smartModifiers.filter { it.extra || it.onSide || it.remove }.toSet()
    }

    /**
     * True only for a logged-in member, a concession with recognition whose points cost is below
     * the smallest positive double, and a non-null max quantity still above the recognition count.
     * Example: max 2, count 1 gives true; once the count is 2 it gives false.
     */
    private fun isFreeRedeem(selection: Selection): Boolean {
        if (loyaltyService.isMemberLoggedIn()
            && selection.concession.hasRecognition
            && selection.concession.recognitionPointsCost < Double.MIN_VALUE) {
            val recognitionMaxQuantity = selection.concession.recognitionMaxQuantity
            return recognitionMaxQuantity != null && recognitionMaxQuantity > selection.recognitionQuantity
        }
        return false
    }

    /**
     * Only the first child whose id equals childId is changed; if no child matches, nothing is
     * changed.
     */
    private fun setQuantityForChild(item: ForYouConcessionItem, newSelection: ParentSelection) {
        for (childSelection in newSelection.childSelections) {
            if (childSelection.concession.id == item.childId) {
                childSelection.quantity = item.quantity
                break
            }
        }
    }

    /**
     * Picks the selection to credit with one free redemption: the matching child for PARENT, the
     * selection itself otherwise. The cast depends on PARENT only ever being set alongside a
     * ParentSelection.
     */
    private fun setRecognitionQuantity(selection: Selection, item: ForYouConcessionItem) {
        val childSelection = when (currentSelectionType) {
            ConcessionType.NORMAL -> selection
            ConcessionType.PARENT -> {
                (selection as ParentSelection).childSelections
                    .firstOrNull { it.concession.id == item.childId }
            }
            ConcessionType.MODIFIER -> selection
        }
        if (childSelection != null && isFreeRedeem(childSelection)) {
            childSelection.recognitionQuantity += 1
        }
    }

    @SuppressLint("CheckResult")
    private fun updateAvailabilityStatus() {
        orderState.selectedConcessions.onConcessionAvailabilityStatusChange(item.purchasableItem) { status: ConcessionAvailabilityStatus ->
            currentSelection = getCurrentSelection()
            val quantity = currentSelection?.quantity.orZero()
            concessionItem.get()!!.quantity = quantity
            availabilityStatusToViewData(status, stringResources)
            // Order matters: restricted, or sold out with nothing added, hides both; otherwise any
            // quantity above 0 shows plus-and-minus, even when sold out; available with 0 shows
            // round plus. Other statuses with quantity 0 leave the flags as they were.
            when {
                status is ConcessionRestricted || (status == ConcessionSoldOut && quantity == 0) -> {
                    currentBothButtonVisibility.set(false)
                    currentRoundPlusButtonVisibility.set(false)
                }
                status !is ConcessionRestricted && quantity > 0 -> {
                    currentBothButtonVisibility.set(true)
                    currentRoundPlusButtonVisibility.set(false)
                }
                status == ConcessionAvailable -> {
                    currentBothButtonVisibility.set(false)
                    currentRoundPlusButtonVisibility.set(true)
                }
            }
        }
    }

    /**
     * For PARENT the quantity goes on the matching child, so the parent selection's own quantity
     * is left as it is.
     */
    private fun updateConcessionQuantity(selection: Selection) {
        when (currentSelectionType) {
            ConcessionType.PARENT ->
                setQuantityForChild(concessionItem.get()!!, selection as ParentSelection)
            else -> selection.quantity = concessionItem.get()!!.quantity
        }
    }

    /**
     * Only calls the interface's default implementation.
     */
    override fun availabilityStatusToViewData(status: ConcessionAvailabilityStatus, stringResources: StringResources) {
        super.availabilityStatusToViewData(status, stringResources)
    }

    /**
     * Tapping the image adds one only while nothing is added; otherwise it does nothing.
     */
    fun onImageClick() {
        if (concessionItem.get()!!.quantity == 0) {
            onPlusButtonClick()
        }
    }

    /**
     * Reaching 0 switches back to the round plus button. With no current selection, only the card
     * changes and the order is not updated.
     */
    fun onMinusButtonClick() {
        concessionItem.get()!!.quantity -= 1
        concessionItem.notifyChange()
        if (concessionItem.get()!!.quantity == 0) {
            currentBothButtonVisibility.set(false)
            currentRoundPlusButtonVisibility.set(true)
        }
        currentSelection?.let {
            updateConcessionQuantity(it)
            orderState.selectedConcessions.updateSelection(it)
        }
        // The tracked flag is whether the item carries modifiers.
        trackForYouConcessionRemoved(!concessionItem.get()!!.modifiers.isEmpty())
    }

    /**
     * Each tap adds one, shows plus-and-minus, then updates or creates the order selection.
     */
    fun onPlusButtonClick() {
        concessionItem.get()!!.quantity += 1
        concessionItem.notifyChange()
        currentBothButtonVisibility.set(true)
        currentRoundPlusButtonVisibility.set(false)
        addConcessionToOrder()
        trackForYouConcessionAdded(!concessionItem.get()!!.modifiers.isEmpty())
    }

    /**
     * Mirrors the Selection kinds: NormalSelection, ParentSelection and ModifierSelection.
     */
    enum class ConcessionType {
        NORMAL, PARENT, MODIFIER
    }
}
