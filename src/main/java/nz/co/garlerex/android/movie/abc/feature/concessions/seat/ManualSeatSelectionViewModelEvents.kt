package nz.co.garlerex.android.movie.abc.feature.concessions.seat

/**
 * Hears the seat typed into the manual seat entry.
 */
interface ManualSeatSelectionViewModelEvents {
    /**
     * A row and seat were entered; returns false when they can't be looked up (one is empty).
     */
    fun onSeatManuallySelected(rowName: String?, seatName: String?): Boolean

    /** The entry was cleared. */
    fun onSelectedSeatCleared()
}
