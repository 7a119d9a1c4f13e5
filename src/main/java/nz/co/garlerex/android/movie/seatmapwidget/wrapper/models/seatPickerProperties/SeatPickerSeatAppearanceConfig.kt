/*
 * Holds one seat appearance as an optional icon string, a label visibility flag and label X and Y
 * offsets.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

data class SeatPickerSeatAppearanceConfig(
    val icon: String?,
    val showLabels: Boolean?,
    val labelOffsetX: Int?,
    val labelOffsetY: Int?
)
