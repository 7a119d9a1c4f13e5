/*
 * Turns loaded concession tabs into one list of purchasable items, and checks whether a modifier
 * or package selection meets the quantity rules of its concession. Both validators cast the
 * selection's concession to ConcessionItem, so any other concession type throws
 * ClassCastException.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ModifierSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.PackageSelection

object ConcessionUtils {

    /**
     * Items are keyed by id, so an item found in several tabs is kept once, as its first
     * occurrence. The result comes from a HashMap, so its order need not follow tab order.
     */
    fun mapPurchasableConcessionList(concessionTabs: List<ConcessionTab>): List<PurchasableConcession> {
        val purchasableConcessions = HashMap<String, ConcessionItem>()
        for (tab in concessionTabs) {
            val concessions = tab.ConcessionItems ?: continue
            for (concession in concessions) {
                if (!purchasableConcessions.containsKey(concession.id)) {
                    purchasableConcessions[concession.id] = concession
                }

                // Point each alternate back to its parent concession.
                for (alternate in concession.alternateItems) {
                    alternate.parentItem = concession
                }
                concession.buildSearchSuggestionIndex()
            }
        }
        return purchasableConcessions.values.toList()
    }

    fun validateModifierSelection(selection: ModifierSelection): Boolean {
        val concession = selection.concession as ConcessionItem
        val modifierGroups = concession.modifierGroups
        if (modifierGroups.isEmpty()) {
            return true
        }

        for (group in modifierGroups) {
            // A group with no modifiers cannot be satisfied by any pick, so its limits are
            // skipped.
            if (group.modifiers.isEmpty()) {
                continue
            }

            var totalQuantity = 0
            for (modifier in group.modifiers) {
                totalQuantity += selection.getQuantity(group.modifierGroupId, modifier.modifierId)
            }

            // A minimum of 0 or less means no lower bound, and a maximum below 1 means no upper
            // bound. Example: with min 1 and max 2, a total of 0 or 3 fails and a total of 1 or 2
            // passes.
            if ((group.minimumQuantity > 0 && totalQuantity < group.minimumQuantity)
                    || 1 <= group.maximumQuantity && totalQuantity > group.maximumQuantity) {
                return false
            }
        }
        return true
    }

    fun validatePackageSelection(selection: PackageSelection): Boolean {
        val concession = selection.concession as ConcessionItem
        for (childItem in concession.packageChildItems) {
            val alternates = childItem.alternateItems
            // Children with no alternates or a quantity of 0 need no choice.
            if (alternates.isEmpty() || childItem.quantity == 0) {
                continue
            }

            var totalQuantity = 0
            for (alternate in alternates) {
                totalQuantity += selection.getQuantity(childItem.id, alternate.id)
            }

            // The picks across alternates must match the child's quantity exactly. Example: for
            // quantity 2, picks of 1 and 1 pass, but a single pick of 1 or picks of 2 and 1 fail.
            if (totalQuantity != childItem.quantity) {
                return false
            }
        }
        return true
    }
}
