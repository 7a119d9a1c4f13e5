/*
 * Adds a plain quantity and a recognition count to SelectionBase and carries both through
 * equality, merging and bundle state. The quantity setter keeps the recognition count within the
 * quantity.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import android.os.Bundle
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession

/**
 * A concession chosen on its own, in a quantity.
 */
class NormalSelection(
    initialConcession: PurchasableConcession,
    quantity: Int = 0
) : SelectionBase(initialConcession) {

    override var quantity: Int = quantity
        set(value) {
            field = value
            // The recognition quantity never exceeds the quantity.
            recognitionQuantity = Math.min(recognitionQuantity, value)
        }

    /**
     * Selections that are equal in the base sense still differ when their quantities differ.
     */
    override fun equals(other: Any?): Boolean =
        super.equals(other) && quantity == (other as NormalSelection).quantity

    override fun hashCode(): Int = 31 * super.hashCode() + quantity

    override fun tryMergeFrom(source: Selection): Boolean {
        // On success all units and recognised units move here and the source drops to zero, so the
        // total is kept: merging 2 into 3 leaves 5 and 0.
        if (!super.tryMergeFrom(source)) {
            return false
        }
        quantity += source.quantity
        recognitionQuantity += source.recognitionQuantity
        source.quantity = 0
        source.recognitionQuantity = 0
        return true
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putInt(BUNDLE_ARG_QUANTITY, quantity)
        bundle.putInt(BUNDLE_ARG_RECOGNITION_QUANTITY, recognitionQuantity)
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        quantity = bundle.getInt(BUNDLE_ARG_QUANTITY)
        recognitionQuantity = bundle.getInt(BUNDLE_ARG_RECOGNITION_QUANTITY)
    }

    companion object {
        private const val BUNDLE_ARG_QUANTITY = "quantity"
        private const val BUNDLE_ARG_RECOGNITION_QUANTITY = "recognition_quantity"
    }
}
