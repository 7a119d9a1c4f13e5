/*
 * Makes one concession's selection read through to a ParentSelection. The quantity, recognition
 * quantity and delivery seats are fetched from the parent by concession id. Quantity writes go to
 * both a local field and the parent, while seat writes stay local.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession

import unnamed.SelectedSeat

class ChildSelection(
        initialConcession: PurchasableConcession,
        private val parentSelection: ParentSelection
) : SelectionBase(initialConcession) {

    /**
     * The getter never reads the backing field, so a value set here is only visible after the
     * parent stores it under this concession's id.
     */
    override var quantity: Int = 0
        get() = parentSelection.getQuantity(concession.id)
        set(value) {
            field = value
            parentSelection.setQuantity(concession.id, value)
        }

    override var recognitionQuantity: Int = 0
        get() = parentSelection.getRecognitionQuantity(concession.id)
        set(value) {
            field = value
            parentSelection.setRecognitionQuantity(concession.id, value)
        }

    // Seats always come from the parent; a value set here is only stored locally.
    override var deliverySeats: Set<SelectedSeat>? = emptySet()
        get() = parentSelection.deliverySeats
        set(value) {
            field = value
        }

}
