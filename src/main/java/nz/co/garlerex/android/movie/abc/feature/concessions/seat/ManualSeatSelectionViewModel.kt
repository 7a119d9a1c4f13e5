/*
 * Holds the typed row and seat as observable fields that ManualSeatSelectionView edits, and passes
 * them trimmed to the events listener on submit. clear empties both fields, which also empties any
 * bound view, and then tells the listener.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.seat

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import unnamed.SelectedSeat

/**
 * Typing the seat food is brought to, as row and seat labels, for when the seat map is hard to
 * use. Shown only in the food and drink flow.
 */
class ManualSeatSelectionViewModel(
        isFoodAndDrinkFlow: Boolean,
        rowLabel: String,
        seatLabel: String,
        private val events: ManualSeatSelectionViewModelEvents
) {
    /**
     * The seat field prefers SeatLabelExcludingRow, then falls back to SeatLabel and then to an
     * empty string; a missing RowLabel also becomes empty.
     */
    constructor(isFoodAndDrinkFlow: Boolean, selectedSeat: SelectedSeat, events: ManualSeatSelectionViewModelEvents) :
            this(isFoodAndDrinkFlow, selectedSeat.RowLabel.orEmpty(), selectedSeat.SeatLabelExcludingRow ?: selectedSeat.SeatLabel.orEmpty(), events)

    val visible = ObservableBoolean(isFoodAndDrinkFlow)
    val rowLabel = ObservableField(rowLabel)
    val seatLabel = ObservableField(seatLabel)

    fun setRowLabel(label: String?) = rowLabel.set(label.orEmpty())

    fun setSeatLabel(label: String?) = seatLabel.set(label.orEmpty())

    /** Looks the typed seat up; false when the row or seat is missing. */
    fun submit(): Boolean = events.onSeatManuallySelected(rowLabel.get()?.trim(), seatLabel.get()?.trim())

    fun clear() {
        rowLabel.set("")
        seatLabel.set("")
        events.onSelectedSeatCleared()
    }
}
