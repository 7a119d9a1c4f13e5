/*
 * Immutable row value pairing a number and label with its seats.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

data class SeatMapRow(
    val number: Int,
    val label: String,
    val seats: List<SeatMapSeat>
)
