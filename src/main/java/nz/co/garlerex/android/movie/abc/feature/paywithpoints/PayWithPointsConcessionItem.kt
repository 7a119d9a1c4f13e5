/*
 * Represents one concession row the member can pay for with points, tied by UUID to a selection in
 * the order state and, for bundles, by id to a child concession. Selecting or deselecting moves
 * the recognition quantity up or down by one. It tries the child of a parent selection first and
 * the whole selection second, then writes the changed selection back to the order state.
 * evaluateItemStatus then enables or disables the row from per-item counts, limits and the points
 * balance.
 */
package nz.co.garlerex.android.movie.abc.feature.paywithpoints

import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ParentSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl
import java.util.UUID
import kotlin.math.min

class PayWithPointsConcessionItem(var itemName: String,
                                  var regularPrice: String,
                                  var pointsCost: String,
                                  var associatedSelectedConcessionId: UUID,
                                  var imageUrl: CdnUrl? = null,
                                  var itemNotes: String? = null,
                                  var selectionChildId: String? = null)
    : PayWithPointsItem() {

    /**
     * Returns true only when a recognition quantity was raised; a false from the parent path, for
     * any reason, sends the call on to the whole-selection path.
     */
    override fun select(orderState: OrderState): Boolean {
        val selection = getAssociatedSelectedConcession(orderState)

        return if (selection != null) {
            if (incrementQtyByRecognitionForParent(orderState, selection, selectionChildId)) true
            else incrementQtyByRecognition(orderState, selection)
        } else false
    }

    override fun deselect(orderState: OrderState) {
        val selection = getAssociatedSelectedConcession(orderState)

        if (selection != null) {
            // The parent path returns true whenever the child is found, so the whole selection is
            // changed only for non-parent selections, a missing child id or an unknown child.
            if (!decrementQtyByRecognitionForParent(orderState, selection, selectionChildId)) {
                decrementQtyByRecognition(orderState, selection)
            }
        }
    }

    private fun getChildSelectionConcession(orderState: OrderState, childSelectionId: String?): Selection? {
        var childSelectionConcession: Selection? = null

        if (childSelectionId != null) {
            val parentSelection: Selection? = getAssociatedSelectedConcession(orderState)

            if (parentSelection is ParentSelection) {
                // Children are matched by concession id, not by selection id, and the first match
                // wins.
                childSelectionConcession = parentSelection.childSelections.firstOrNull { it.concession.id == childSelectionId }
            }
        }

        return childSelectionConcession
    }

    private fun getAssociatedSelectedConcession(orderState: OrderState): Selection? {
        return orderState.selectedConcessions.selections.firstOrNull { it.id == associatedSelectedConcessionId }
    }

    private fun decrementQtyByRecognition(orderState: OrderState, selectedConcession: Selection) {
        val currentQuantity = selectedConcession.quantity
        val newRecognitionQty = selectedConcession.recognitionQuantity - 1

        // A recognition quantity above the selected quantity or the points cap is pulled back to
        // the lower of the two rather than lowered by one. For example, recognition 5, quantity 3
        // and cap 4 give 4, which exceeds 3, so it becomes 3.
        if (newRecognitionQty > currentQuantity || newRecognitionQty > selectedConcession.getMaxQtyByPoints()) {
            selectedConcession.recognitionQuantity = min(currentQuantity, selectedConcession.getMaxQtyByPoints())
        } else {
            selectedConcession.recognitionQuantity = newRecognitionQty
        }

        // The selection is changed in place and then handed to updateSelection so the order state
        // holds the change.
        orderState.selectedConcessions.updateSelection(selectedConcession)
    }

    private fun decrementQtyByRecognitionForParent(orderState: OrderState, selectedConcession: Selection, childSelectionId: String?): Boolean {
        var successful = false

        if (selectedConcession is ParentSelection && childSelectionId != null) {
            val currentQuantity = selectedConcession.getQuantity(childSelectionId)
            val newRecognitionQty = selectedConcession.getRecognitionQuantity(childSelectionId) - 1
            val childConcession = selectedConcession.childSelections.firstOrNull { it.concession.id == childSelectionId }

            if (childConcession != null) {
                // Same clamp as the single case, using the child's own quantity and cap.
                if (newRecognitionQty > currentQuantity || newRecognitionQty > childConcession.getMaxQtyByPoints()) {
                    selectedConcession.setRecognitionQuantity(childSelectionId, min(currentQuantity, childConcession.getMaxQtyByPoints()))
                } else {
                    selectedConcession.setRecognitionQuantity(childSelectionId, newRecognitionQty)
                }

                orderState.selectedConcessions.updateSelection(selectedConcession)
                successful = true
            }
        }

        return successful
    }

    private fun incrementQtyByRecognition(orderState: OrderState, selectedConcession: Selection): Boolean {
        val currentQuantity = selectedConcession.quantity
        val newRecognitionQty = selectedConcession.recognitionQuantity + 1
        var successful = false

        // Both limits must hold: recognition 1, quantity 2 and cap 2 give 2, which succeeds, while
        // a cap of 0 (no points source applies) blocks every increment.
        if (newRecognitionQty <= currentQuantity && newRecognitionQty <= selectedConcession.getMaxQtyByPoints()) {
            selectedConcession.recognitionQuantity = newRecognitionQty
            orderState.selectedConcessions.updateSelection(selectedConcession)
            successful = true
        }

        return successful
    }

    private fun incrementQtyByRecognitionForParent(orderState: OrderState, selectedConcession: Selection, childSelectionId: String?): Boolean {
        var successful = false

        if (selectedConcession is ParentSelection && childSelectionId != null) {
            val currentQuantity = selectedConcession.getQuantity(childSelectionId)
            val newRecognitionQty = selectedConcession.getRecognitionQuantity(childSelectionId) + 1
            val childConcession = selectedConcession.childSelections.firstOrNull { it.concession.id == childSelectionId }

            if (childConcession != null &&
                    newRecognitionQty <= currentQuantity &&
                    newRecognitionQty <= childConcession.getMaxQtyByPoints()) {
                selectedConcession.setRecognitionQuantity(childSelectionId, newRecognitionQty)
                orderState.selectedConcessions.updateSelection(selectedConcession)
                successful = true
            }
        }

        return successful
    }

    fun evaluateItemStatus(orderState: OrderState,
                           qtyByRecognitionByItemId: Map<String, Int>,
                           maxRedemptionsForItemId: Map<String, Int>,
                           pointsBalance: Double) {
        // The child selection is preferred; without a child id or a matching child, the associated
        // selection is used.
        var selection: Selection? = getChildSelectionConcession(orderState, selectionChildId)

        if (selection == null) {
            selection = getAssociatedSelectedConcession(orderState)
        }

        selection?.let {
            // Both maps are keyed by concession id, and a missing entry becomes -1, which disables
            // the row as max quantity reached before the balance is checked.
            val qtyByRecognitionForItem = qtyByRecognitionByItemId[it.concession.id] ?: -1
            val maxRedemptionsForItem = maxRedemptionsForItemId[it.concession.id] ?: -1
            // A null cost, meaning no points source applies, also disables the row as max quantity
            // reached, as does a missing selection.
            val pointsCost = it.calculatePointsCost()

            pointsCost?.let { cost ->
                if (qtyByRecognitionForItem == -1) {
                    disable(PayWithPointsItemDisabledReason.MAX_QTY_REACHED)
                } else if (maxRedemptionsForItem == -1) {
                    disable(PayWithPointsItemDisabledReason.MAX_QTY_REACHED)
                } else if (cost > pointsBalance) {
                    disable(PayWithPointsItemDisabledReason.INSUFFICIENT_BALANCE)
                } else if (qtyByRecognitionForItem >= maxRedemptionsForItem) {
                    disable(PayWithPointsItemDisabledReason.MAX_QTY_REACHED)
                } else {
                    enable()
                }
            } ?: disable(PayWithPointsItemDisabledReason.MAX_QTY_REACHED)
        } ?: disable(PayWithPointsItemDisabledReason.MAX_QTY_REACHED)
    }
}
