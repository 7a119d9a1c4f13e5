package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * Appearance config for each seat type.
 */
data class SeatPickerSeatTypeAppearanceConfig(
    val default: SeatPickerSeatAppearanceStatesConfig?,
    val normal: SeatPickerSeatAppearanceStatesConfig?,
    val wheelchair: SeatPickerSeatAppearanceStatesConfig?,
    val companion: SeatPickerSeatAppearanceStatesConfig?,
    val sofaLeft: SeatPickerSeatAppearanceStatesConfig?,
    val sofaMiddle: SeatPickerSeatAppearanceStatesConfig?,
    val sofaRight: SeatPickerSeatAppearanceStatesConfig?,
    val friend: SeatPickerSeatAppearanceStatesConfig?
)
