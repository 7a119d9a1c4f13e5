/*
 * Three Int coordinates, area, column and row numbers, compared by value.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

data class SeatMapSeatPosition(
    val areaNumber: Int,
    val columnNumber: Int,
    val rowNumber: Int
)
