/*
 * Tracks a customer's choice under one PARENT concession, where the purchase is split across its
 * alternate child items. Each child has a plain quantity and a recognition quantity, kept in a map
 * keyed by child id. The constructor copies the alternate items and then builds an id lookup and
 * one ChildSelection per child. Every per-id accessor checks the id against that lookup first.
 * Deals, costs, points and order models are all derived from the per-child quantities, with
 * recognition units costed in points rather than cents. State survives through a Bundle, and clone
 * deep-copies the holders.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import android.os.Bundle

import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItem
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemType
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.deals.data.SimpleConcessionDeal
import nz.co.garlerex.android.movie.abc.ui.utils.getDealPriceInCent
import nz.co.garlerex.android.movie.abc.utils.mergeWith
import nz.co.garlerex.android.movie.abc.utils.orZero

import unnamed.AddToOrderModel

class ParentSelection(initialConcession: PurchasableConcession) : SelectionBase(initialConcession) {
    /**
     * Lookup from child id to child concession, used here only to validate ids;
     * createInternalLists rebuilds it.
     */
    private var alternateItemsMap: MutableMap<String, PurchasableConcession> = mutableMapOf()
    /**
     * Holds one ChildSelection per alternate item, in alternateItems order, and carries per-child
     * deal data but not quantities.
     */
    private var simplifiedSelections: ArrayList<Selection> = arrayListOf()
    /**
     * Maps child id to its quantities. An id is absent until something is set, and setQuantity
     * below 1 removes it. Callers share this map through selectionMap, and it is saved to the
     * Bundle.
     */
    private var childItemIdQuantities: HashMap<String, QuantityHolder>
    private val alternateItems: List<PurchasableConcession>

    init {
        // Constructing with any other type throws IllegalArgumentException.
        require(concession.type == ConcessionItemType.PARENT) { "Expected PARENT concession item" }
        childItemIdQuantities = HashMap()
        // A concession that is not a ConcessionItem, or has no alternates, gets an empty list, so
        // every id is then rejected by ensureValidItemId.
        alternateItems = (concession as? ConcessionItem)?.alternateItems?.toList() ?: emptyList()
        createInternalLists()
    }

    /**
     * Rebuilds both lists from alternateItems. clone calls it so the copy gets fresh
     * ChildSelection objects that point at the copy rather than the original.
     */
    private fun createInternalLists() {
        alternateItemsMap = HashMap()
        simplifiedSelections = arrayListOf()

        alternateItems.forEach { concession ->
            alternateItemsMap[concession.id] = concession
            simplifiedSelections.add(ChildSelection(concession, this@ParentSelection))
        }
    }

    private fun ensureValidItemId(itemId: String) {
        require(alternateItemsMap.containsKey(itemId)) { "Alternate item with id $itemId not found" }
    }

    private fun getOrCreateQuantityHolder(itemId: String): QuantityHolder {
        // Adds a holder lazily, so a recognition quantity can be set before any plain quantity
        // exists.
        return childItemIdQuantities[itemId] ?: QuantityHolder().also {
            childItemIdQuantities[itemId] = it
        }
    }

    private inline fun operateOnSelectionById(itemId: String, action: Selection.() -> Unit) {
        // Filters rather than finds, so every child matching the id gets the action, and an
        // unknown id silently does nothing.
        simplifiedSelections.filter { it.concession.id == itemId }.forEach(action)
    }

    override fun applyDeal(deal: SimpleConcessionDeal?): Boolean {
        // The base call runs even for a null deal. Child deal fields change only when the deal has
        // a component for the parent's id.
        super.applyDeal(deal)
        if (deal == null) {
            return false
        }
        val dealComponent = deal.getDealComponent(concession.id) ?: return false

        simplifiedSelections.forEach { selection ->
            getDealPriceInCent(selection.concession.priceInCentsIncludingDiscounts, dealComponent)?.let {
                selection.dealPriceCents = it
            }
            deal.dealName?.run { selection.dealDescription = this }
            selection.dealDefinitionId = deal.dealDefinitionId
        }
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // Compares exact classes, so a subclass instance never equals a ParentSelection.
        if (other == null || other.javaClass != ParentSelection::class.java) {
            return false
        }

        if (!super.equals(other)) {
            return false
        }

        val selection = other as ParentSelection
        // Only quantities are compared; deal data on the child selections does not affect
        // equality.
        return childItemIdQuantities == selection.childItemIdQuantities
    }

    override fun getAddToOrderModels(deliveryOption: Int): List<AddToOrderModel> {
        val models = ArrayList<AddToOrderModel>()

        // Each child yields up to two models, one for normally paid units and one for recognition
        // units. Example: quantity 5 with recognition 2 gives a model of 3 and a model of 2, while
        // quantity 0 gives none.
        alternateItems.forEach { concession ->
            val recognitionQuantity = getRecognitionQuantity(concession.id)
            val nonRecognitionQuantity = getQuantity(concession.id) - recognitionQuantity

            // items bought without a recognition
            if (nonRecognitionQuantity > 0) {
                val parentChildMerchRequest = AddToOrderModel()
                parentChildMerchRequest.itemId = concession.id
                parentChildMerchRequest.headOfficeItemCode = concession.headOfficeItemCode
                parentChildMerchRequest.quantity = nonRecognitionQuantity
                val parentItem = AddToOrderModel.ParentSaleItem()
                parentItem.itemId = concession.parentItem?.id
                parentChildMerchRequest.parentSaleItem = parentItem

                // A non-zero discount type attaches the promo code to normally paid units, but
                // only when the parent has no deal.
                if (concession.canApplyDiscount && concession.discountInfo != null && concession.discountInfo!!.DiscountType != 0 && !hasDeal) {
                    parentChildMerchRequest.promoCode = concession.discountInfo?.Code
                }

                populateDeliveryOption(parentChildMerchRequest, deliveryOption)
                populateDeliveryInfoData(parentChildMerchRequest)
                models.add(parentChildMerchRequest)
            }

            // add to recognition
            if (recognitionQuantity > 0) {
                val parentChildMerchRequest = AddToOrderModel()
                parentChildMerchRequest.itemId = concession.id
                parentChildMerchRequest.headOfficeItemCode = concession.headOfficeItemCode
                parentChildMerchRequest.quantity = recognitionQuantity
                // Discount type 0 sends the promo code instead of recognition fields. Otherwise
                // the recognition id and sequence number are sent, with a null sequence number
                // sent as 0.
                if (concession.canApplyDiscount && concession.discountInfo != null && concession.discountInfo!!.DiscountType == 0) {
                    parentChildMerchRequest.promoCode = concession.discountInfo?.Code
                } else {
                    parentChildMerchRequest.recognitionId = concession.recognitionId.toString()
                    parentChildMerchRequest.recognitionSequenceNumber = concession.recognitionSequenceNumber.orZero()
                }

                val parentItem = AddToOrderModel.ParentSaleItem()
                parentItem.itemId = concession.parentItem?.id
                parentChildMerchRequest.parentSaleItem = parentItem
                populateDeliveryOption(parentChildMerchRequest, deliveryOption)
                populateDeliveryInfoData(parentChildMerchRequest)
                models.add(parentChildMerchRequest)
            }
        }
        return models
    }

    val childSelections: List<Selection>
        get() = simplifiedSelections

    /**
     * Sums price times non-recognition units for each child. Example: a price of 450 cents,
     * quantity 3 and recognition 1 give 900.
     */
    override val costInCents: Int
        get() = simplifiedSelections.fold(0) { acc, selection ->
            acc + selection.priceInCentsForBaseItem * (getQuantity(selection.concession.id) - getRecognitionQuantity(selection.concession.id))
        }

    /**
     * Recognition units are costed only in points; for example, 2 units at 150 points add 300.0.
     */
    override val pointsCost: Double
        get() = alternateItems.fold(0.0) { acc, concession ->
            acc + concession.recognitionPointsCost * getRecognitionQuantity(concession.id)
        }

    /**
     * Sums all child quantities. The setter always throws, so quantity changes must go through
     * setQuantity with an item id.
     */
    override var quantity: Int
        get() = childItemIdQuantities.values.fold(0) { acc, holder -> acc + holder.quantity }
        set(value) {
            throw IllegalStateException("Cannot set quantity $value on Parent item. Set child item quantity instead")
        }

    fun getRecognitionQuantity(itemId: String): Int {
        ensureValidItemId(itemId)
        return childItemIdQuantities[itemId]?.recognitionQuantity.orZero()
    }

    override val requiredItemsToAddOneMore: Map<String, Int>
        get() = mapOf()

    /**
     * Stays at 1 whatever the child quantities are.
     */
    override val quantityTotalForSellingLimit: Int
        get() = 1

    /**
     * Uses the same split as costInCents but at retail price, so recognition units are excluded.
     */
    override val retailCostInCents: Int
        get() = alternateItems.fold(0) { acc, concession ->
            acc + (getQuantity(concession.id) - getRecognitionQuantity(concession.id)) * concession.retailPriceInCents
        }

    /**
     * Exposes the live map rather than a copy, so changes made by a caller affect this selection.
     */
    val selectionMap: Map<String, QuantityHolder>
        get() = childItemIdQuantities

    fun hasSelection(): Boolean {
        return childItemIdQuantities.values.any { it.quantity > 0 }
    }

    override fun hashCode(): Int {
        return 31 * super.hashCode() + childItemIdQuantities.hashCode()
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        // Replaces the map wholesale with the saved one; this method does not restore child deal
        // data.
        childItemIdQuantities = bundle.getSerializable(BUNDLE_ARG_SELECTIONS) as HashMap<String, QuantityHolder>
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putSerializable(BUNDLE_ARG_SELECTIONS, childItemIdQuantities)
    }

    override fun selectedItemsWithSellingLimits(quantity: Int): Map<String, Int> {
        return mutableMapOf<String, Int>().also { map ->
            simplifiedSelections.forEach {
                // Each child is asked for its limits at its own quantity, or 0 if it is
                // unselected. Counts for the same key from different children are added together.
                map.mergeWith(it.selectedItemsWithSellingLimits(childItemIdQuantities[it.itemId]?.quantity.orZero())) { a, b ->
                    a.orZero() + b.orZero()
                }
            }
        }
    }

    fun setDealDefinitionId(itemId: String, definitionId: String) {
        operateOnSelectionById(itemId) {
            dealDefinitionId = definitionId
        }
    }

    fun setDealDescription(itemId: String, description: String) {
        operateOnSelectionById(itemId) {
            dealDescription = description
        }
    }

    fun setDealPriceCents(itemId: String, cents: Int) {
        operateOnSelectionById(itemId) {
            dealPriceCents = cents
        }
    }

    /**
     * Unlike setQuantity, a zero or negative value is stored rather than removing the entry, and a
     * missing holder is created.
     */
    fun setRecognitionQuantity(itemId: String, quantity: Int) {
        ensureValidItemId(itemId)
        getOrCreateQuantityHolder(itemId).recognitionQuantity = quantity
    }

    fun setSelectionMap(selections: Map<String, Int>) {
        // Clears the map first, so children absent from the map end with no quantity. Recognition
        // quantities are dropped as well, because whole holders are removed.
        childItemIdQuantities.clear()
        selections.keys.forEach { setQuantity(it, selections[it].orZero()) }
    }

    override fun tryMergeFrom(source: Selection): Boolean {
        if (!super.tryMergeFrom(source)) {
            return false
        }

        // Relies on the base check having accepted source; the cast throws if source is not a
        // ParentSelection.
        val selection = source as ParentSelection
        alternateItems.forEach { concession ->
            val itemId = concession.id
            // Adds the source's quantities into this one and zeroes them in the source, so the
            // source ends empty. Example: 2 here plus 3 there leaves 5 here and 0 there.
            setQuantity(itemId, getQuantity(itemId) + selection.getQuantity(itemId))
            setRecognitionQuantity(itemId, getRecognitionQuantity(itemId) + selection.getRecognitionQuantity(itemId))
            selection.setQuantity(itemId, 0)
            selection.setRecognitionQuantity(itemId, 0)
            // Deal data comes from the source parent's own fields and overwrites every child here,
            // whether or not that child has units.
            if (selection.dealDefinitionId != null) {
                setDealDefinitionId(itemId, selection.dealDefinitionId.orEmpty())
                setDealDescription(itemId, selection.dealDescription.orEmpty())
                setDealPriceCents(itemId, selection.dealPriceCents.orZero())
            }
        }
        return true
    }

    override fun clone(): Selection {
        return (super.clone() as ParentSelection).apply {
            // Copies the holders so the clone's quantities change independently.
            // createInternalLists then replaces the child list that super.clone carried over.
            childItemIdQuantities = HashMap(childItemIdQuantities.mapValues { it.value.copy() })
            createInternalLists()
            // copy the deal details of the original child selections onto the clone
            this@ParentSelection.simplifiedSelections.forEach { child ->
                if (child.hasDeal) {
                    setDealDefinitionId(child.concession.id, child.dealDefinitionId.orEmpty())
                    setDealDescription(child.concession.id, child.dealDescription.orEmpty())
                    setDealPriceCents(child.concession.id, child.dealPriceCents.orZero())
                }
            }
        }
    }

    fun setQuantity(itemId: String, quantity: Int) {
        ensureValidItemId(itemId)
        // Zero or a negative value removes the holder entirely, including its recognition
        // quantity.
        if (quantity < 1) {
            childItemIdQuantities.remove(itemId)
        } else {
            getOrCreateQuantityHolder(itemId).quantity = quantity
        }
    }

    /**
     * An unknown id throws, while a known but unselected id returns 0.
     */
    fun getQuantity(itemId: String): Int {
        ensureValidItemId(itemId)
        return childItemIdQuantities[itemId]?.quantity.orZero()
    }

    companion object {
        private const val BUNDLE_ARG_SELECTIONS = "selections"
    }
}
