package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * Appearance config for each seat state.
 */
data class SeatPickerSeatAppearanceStatesConfig(
    val default: SeatPickerSeatAppearanceConfig?,
    val selected: SeatPickerSeatAppearanceConfig?,
    val unavailable: SeatPickerSeatAppearanceConfig?,
    val house: SeatPickerSeatAppearanceConfig?
)
