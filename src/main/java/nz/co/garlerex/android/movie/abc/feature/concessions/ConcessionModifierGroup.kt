package nz.co.garlerex.android.movie.abc.feature.concessions

import nz.co.garlerex.android.movie.abc.utils.orZero

data class ConcessionModifierGroup (val modifierGroupId: String,
                                    val modifierGroupDescription: String,
                                    val freeQuantity: Int,
                                    val maximumQuantity: Int,
                                    val minimumQuantity: Int,
                                    val modifiers: List<ConcessionModifier>) : Comparable<ConcessionModifierGroup> {
    /**
     * This method is used to check whether a quantity does not exceed the maximum value of a modifier group
     * if the group has a maximum value.
     *
     * @param quantity The quantity to be verified.
     * @return Whether the quantity is under the maximum value.
     */
    fun validateMaximumQuantity(quantity: Int): Boolean {
        // A maximumQuantity of 0 means the group has no maximum, so any quantity passes; otherwise
        // quantity must not exceed it, e.g. max 3 allows 3 but rejects 4.
        return maximumQuantity == 0 || quantity <= maximumQuantity
    }

    /**
     * Ordering is by description text only, so two groups with different ids but equal
     * descriptions compare as equal.
     */
    override fun compareTo(other: ConcessionModifierGroup): Int {
        return this.modifierGroupDescription.compareTo(other.modifierGroupDescription)
    }
}
