/*
 * Stores a seat map area's four edge coordinates as Double values.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

data class SeatMapAreaBoundary (
    val left: Double,
    val top: Double,
    val right: Double,
    val bottom: Double
)
