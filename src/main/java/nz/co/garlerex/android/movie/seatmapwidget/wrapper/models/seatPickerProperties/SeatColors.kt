/*
 * Holds a seat fill colour and an optional label colour, null by default.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

data class SeatColors (
    val fillColor: String,
    val labelColor: String? = null
)
