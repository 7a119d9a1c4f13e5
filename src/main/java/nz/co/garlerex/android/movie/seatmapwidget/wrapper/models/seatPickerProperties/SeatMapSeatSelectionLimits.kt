/*
 * Overall min and max counts plus a nullable map of limits keyed by String.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

data class SeatMapSeatSelectionLimits(
    val min: Int,
    val max: Int,
    val limitsPerAreaCategory: Map<String, SeatMapAreaCategorySeatSelectionLimit>?
)
