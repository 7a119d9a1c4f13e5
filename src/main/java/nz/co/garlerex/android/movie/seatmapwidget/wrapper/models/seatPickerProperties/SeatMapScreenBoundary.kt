/*
 * Holds left and right edges as Doubles, compared by value.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

data class SeatMapScreenBoundary(
    val left: Double,
    val right: Double
)
