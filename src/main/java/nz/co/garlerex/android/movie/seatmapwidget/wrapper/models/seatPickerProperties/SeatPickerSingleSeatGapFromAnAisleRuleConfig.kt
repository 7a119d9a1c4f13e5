package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * The rule that a selection leaves no single empty seat beside an aisle.
 */
data class SeatPickerSingleSeatGapFromAnAisleRuleConfig(
    val enabled: Boolean,
    val options: SeatPickerSingleSeatGapFromAnAisleRuleConfigOptions
)
