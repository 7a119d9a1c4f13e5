package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * @param enabled Whether this rule should be applied when bookings are made.
 * @param options configuration options for this rule
 */
data class SeatPickerSingleSeatGapFromUnavailableSeatRuleConfig(
    val enabled: Boolean,
    val options: SeatPickerSingleSeatGapFromUnavailableSeatRuleConfigOptions
)
