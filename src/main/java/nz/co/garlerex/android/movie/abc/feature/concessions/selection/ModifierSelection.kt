/*
 * Adds per-group modifier quantities to SelectionBase, kept in nested sorted maps so equal choices
 * compare equal and serialise in a fixed order. setQuantity edits the map, and the price,
 * selling-limit and add-to-order methods read it and scale it by the concession quantity. Merging,
 * cloning and state saving carry the map along with quantity and recognitionQuantity.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import android.os.Bundle
import java.util.TreeMap
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionModifierGroup
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.utils.orZero
import unnamed.AddToOrderModel

/**
 * A concession with modifiers: the quantity of each modifier chosen, per modifier group, applies
 * to every unit of the concession.
 */
class ModifierSelection(
    initialConcession: PurchasableConcession,
    quantity: Int = 0
) : SelectionBase(initialConcession) {

    /** Map<ModifierGroupId, Map<ModifierId, Quantity>> */
    internal var selectionMap = TreeMap<String, TreeMap<String, Int>>()

    override var quantity: Int = quantity
        set(value) {
            field = value
            // Lowering the quantity also caps the recognised units: quantity 3 with 2 recognised,
            // set to 1, leaves 1 recognised. Raising it never adds recognised units.
            recognitionQuantity = Math.min(recognitionQuantity, value)
        }

    val modifierGroups: List<ConcessionModifierGroup>
        get() = concession.modifierGroups

    fun getQuantity(modifierGroupId: String, modifierId: String): Int =
        selectionMap[modifierGroupId]?.get(modifierId).orZero()

    /** The total of the group's modifiers. */
    fun getQuantity(modifierGroupId: String): Int =
        selectionMap[modifierGroupId]?.values?.sum().orZero()

    /** A quantity of 0 takes the modifier out, and an empty group with it. */
    fun setQuantity(modifierGroupId: String, modifierId: String, quantity: Int) {
        // Zero or negative removes the entry, and a group not in the map is left alone. Dropping
        // an emptied group keeps the map equal to one that never had it, which equals and
        // tryMergeFrom depend on.
        if (quantity <= 0) {
            selectionMap[modifierGroupId]?.let {
                it.remove(modifierId)
                if (it.isEmpty()) selectionMap.remove(modifierGroupId)
            }
        } else {
            selectionMap.getOrPut(modifierGroupId) { TreeMap() }[modifierId] = quantity
        }
    }

    /** Each chosen modifier goes with every line of the concession. */
    override fun getAddToOrderModels(deliveryOption: Int): List<AddToOrderModel> {
        // Flattens all groups into one list, groups in id order and modifiers in id order within
        // each group.
        val modifiers = selectionMap.values.flatMap { group -> group.map { (id, qty) -> AddToOrderModel.Modifier(id, qty) } }
        return super.getAddToOrderModels(deliveryOption).onEach { it.modifiers = modifiers }
    }

    /** Chosen modifiers with a selling limit count once per unit of the concession. */
    override fun selectedItemsWithSellingLimits(quantity: Int): Map<String, Int> {
        // Only ids already in the base result are raised. Example: base {m: 1}, modifier m chosen
        // twice and quantity 3 gives m = 1 + 2 * 3 = 7.
        val limits = super.selectedItemsWithSellingLimits(quantity).toMutableMap()
        selectionMap.values.forEach { group ->
            group.forEach { (modifierId, modifierQuantity) ->
                limits[modifierId]?.let { limits[modifierId] = it + modifierQuantity * quantity }
            }
        }
        return limits
    }

    /**
     * A recognition redeems only the base item, so the modifiers are charged on every unit.
     */
    override val costInCents: Int
        get() = super.costInCents + priceInCentsForModifiers * quantity

    /**
     * Example: modifiers worth 150 per unit at quantity 2 add 300 to the base retail cost.
     */
    override val retailCostInCents: Int
        get() = super.retailCostInCents + priceInCentsForModifiers * quantity

    /** The chosen modifiers of one unit. */
    val priceInCentsForModifiers: Int
        get() = modifierGroups.sumOf { group ->
            group.modifiers.sumOf { it.priceInCents * getQuantity(group.modifierGroupId, it.modifierId) }
        }

    /**
     * The maps compare by content, so the same choices entered in any order give equal selections.
     */
    override fun equals(other: Any?): Boolean =
        super.equals(other) && quantity == (other as ModifierSelection).quantity && selectionMap == other.selectionMap

    override fun hashCode(): Int = (31 * super.hashCode() + quantity) * 31 + selectionMap.hashCode()

    /** Only the same concession with the same modifiers merges. */
    override fun tryMergeFrom(source: Selection): Boolean {
        // The modifier choices must also match. On success the source is emptied so its units are
        // not counted twice.
        if (!super.tryMergeFrom(source) || selectionMap != (source as ModifierSelection).selectionMap) {
            return false
        }
        quantity += source.quantity
        recognitionQuantity += source.recognitionQuantity
        source.quantity = 0
        source.recognitionQuantity = 0
        return true
    }

    override fun clone(): Selection {
        val clone = super.clone() as ModifierSelection
        // Each inner map is copied as well, so changing the clone's modifiers does not change this
        // selection.
        clone.selectionMap = TreeMap(selectionMap.mapValues { TreeMap(it.value) })
        return clone
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putInt(BUNDLE_ARG_QUANTITY, quantity)
        bundle.putInt(BUNDLE_ARG_RECOGNITION_QUANTITY, recognitionQuantity)
        bundle.putSerializable(BUNDLE_ARG_SELECTIONS, selectionMap)
    }

    /**
     * The saved map is cast back unchecked, and a missing or differently typed value leaves the
     * current map in place.
     */
    @Suppress("UNCHECKED_CAST")
    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        quantity = bundle.getInt(BUNDLE_ARG_QUANTITY)
        recognitionQuantity = bundle.getInt(BUNDLE_ARG_RECOGNITION_QUANTITY)
        (bundle.getSerializable(BUNDLE_ARG_SELECTIONS) as? TreeMap<String, TreeMap<String, Int>>)?.let { selectionMap = it }
    }

    companion object {
        private const val BUNDLE_ARG_QUANTITY = "quantity"
        private const val BUNDLE_ARG_RECOGNITION_QUANTITY = "recognition_quantity"
        private const val BUNDLE_ARG_SELECTIONS = "selections"
    }
}
