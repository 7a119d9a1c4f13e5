/*
 * Holds minimum and maximum seat selection counts for an area category.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

data class SeatMapAreaCategorySeatSelectionLimit (
    val min: Int, val max: Int
)
