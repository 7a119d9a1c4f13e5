/*
 * Mutable, serializable seat record; position fields default to zero and labels to null.
 */
package unnamed

import java.io.Serializable

/**
 * A seat the customer picked: where it is, how it is labelled, and whether food can be delivered
 * to it. Seats order by area, row, then column.
 */
class SelectedSeat : Serializable, Comparable<SelectedSeat> {
    var AreaCategoryCode: String = ""
    var AreaNumber: Int = 0
    var RowIndex: Int = 0
    var ColumnIndex: Int = 0
    var IsDeliverable: Boolean = false
    var AreaLabel: String? = null
    var RowLabel: String? = null
    var SeatLabel: String? = null
    var SeatLabelExcludingRow: String? = null

    /**
     * Ignores AreaCategoryCode and labels; for example, area 1 row 0 column 3 sorts before area 1
     * row 1 column 0.
     */
    override fun compareTo(other: SelectedSeat): Int =
        compareValuesBy(this, other, { it.AreaNumber }, { it.RowIndex }, { it.ColumnIndex })
}
