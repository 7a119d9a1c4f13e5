/*
 * Seat carries two label strings and numeric area, column and row indexes; the indexes are
 * non-null Ints, while the labels may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * In-seat delivery details of a concession order: the seats to deliver to and a comment.
 */
class DeliveryInfo {
    var Comment: String? = null
    var Seats: List<Seat>? = null

    data class Seat(
        @SerializedName("RowLabel") val rowLabel: String?,
        @SerializedName("SeatLabelExcludingRow") val seatLabelExcludingRow: String?,
        @SerializedName("AreaNumber") val areaNumber: Int,
        @SerializedName("ColumnIndex") val columnIndex: Int,
        @SerializedName("RowIndex") val rowIndex: Int
    )
}
