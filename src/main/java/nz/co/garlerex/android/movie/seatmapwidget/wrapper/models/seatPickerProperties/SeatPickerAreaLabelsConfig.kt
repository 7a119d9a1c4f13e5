/*
 * Settings for area labels: whether they show, plus an optional margin.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * show has no default and must be passed, though it may be null.
 */
data class SeatPickerAreaLabelsConfig(
    val show: Boolean?,
    val margin: Int? = null
)
