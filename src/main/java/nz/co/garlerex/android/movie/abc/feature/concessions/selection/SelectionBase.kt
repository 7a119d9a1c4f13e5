package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.sellingLimitItemIds
import nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SelectedSmartModifier
import java.util.HashSet
import java.util.Locale
import java.util.UUID
import unnamed.SelectedSeat

/**
 * Implements base functionality of [Selection].
 */
abstract class SelectionBase(
    initialConcession: PurchasableConcession
) : Selection, Cloneable {

    /**
     * A random id makes two selections of the same concession distinct, so equals and hashCode
     * treat them as separate entries.
     */
    override val id: UUID = UUID.randomUUID()

    override val concession: PurchasableConcession = initialConcession

    override val requiredItemsToAddOneMore: Map<String, Int>
        get() = selectedItemsWithSellingLimits(quantity = 1)

    override var deliverySeats: Set<SelectedSeat>? = null

    override var comment: String = ""

    override var smartModifiers: List<SelectedSmartModifier> = listOf()

    override var recognitionQuantity: Int = 0

    override var dealDefinitionId: String? = null

    override var dealDescription: String? = null

    override var dealPriceCents: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        val selection = other as Selection
        if (concession != selection.concession) return false
        if (deliverySeats != selection.deliverySeats) return false
        // Because id is random per instance, only a clone of this selection can ever compare equal
        // to it.
        if (id != selection.id) return false
        if (comment != selection.comment) return false
        return true
    }

    override fun hashCode(): Int {
        var result = concession.hashCode()
        result = 31 * result + (deliverySeats?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + comment.hashCode()
        return result
    }

    /**
     * Outputs a map of item ids and their quantities for all items that have selling limits.
     *
     * @param quantity the quantity of this item that is selected.
     * @return map of item type id to quantity.
     */
    override fun selectedItemsWithSellingLimits(quantity: Int): Map<String, Int> {
        val availabilityCounts = mutableMapOf<String, Int>()

        // Fill the availability counts with all the items that have selling limits
        concession.sellingLimitItemIds.forEach { availabilityCounts[it] = 0 }

        // Add the top-level item to the availability counts
        if (availabilityCounts[itemId] != null) {
            // The top-level item counts only when it has a selling limit, set to the full selected
            // quantity.
            availabilityCounts[itemId] = quantity
        }

        // Add recipe items to a map of item id to quantity
        val recipeQuantities = mutableMapOf<String, Int>()
        concession.recipeItems.forEach { item ->
            if (item.quantity > 0) {
                recipeQuantities[item.id] = item.quantity
            }
        }

        // For items with selling limits that match existing recipe items, add the quantity with respect to smart mods
        smartModifiers.forEach { modifier ->
            // Check if this modifier concerns an item with a selling limit
            val availability = availabilityCounts[modifier.itemId]

            // Removed modifiers add nothing, and modifiers for items without a selling limit are
            // ignored.
            if (!modifier.remove && availability != null) {
                // Include existing recipe items in the availability counts too
                var itemQuantity = recipeQuantities[modifier.itemId] ?: 0

                // Include the smart mod
                if (modifier.extra) {
                    // An extra adds one unit on top of the recipe quantity, e.g. recipe 2 with
                    // extra at quantity 3 gives (2 + 1) * 3 = 9.
                    itemQuantity += 1
                }

                // Scale by the selected quantity
                itemQuantity *= quantity

                // Only items that have a selling limit are added to
                availabilityCounts[modifier.itemId] = availability + itemQuantity
            }
        }

        // Limited items not touched by the top-level item or a modifier stay in the map at 0.
        return availabilityCounts
    }

    override fun clone(): Selection {
        try {
            // The shallow copy keeps the same id, comment and modifier list, so the clone equals
            // this selection.
            val selection = super.clone() as Selection
            deliverySeats?.let {
                // The seat set gets its own copy so later seat changes on the clone do not alter
                // the original.
                selection.deliverySeats = HashSet(it)
            }
            return selection
        } catch (e: CloneNotSupportedException) {
            throw IllegalStateException("$this is not cloneable")
        }
    }

    override fun compareTo(other: Selection): Int {
        // Ordering ignores case in the default locale, so it can disagree with equals for
        // same-named items.
        return concession.description.lowercase(Locale.getDefault()).compareTo(other.concession.description.lowercase(Locale.getDefault()))
    }
}
