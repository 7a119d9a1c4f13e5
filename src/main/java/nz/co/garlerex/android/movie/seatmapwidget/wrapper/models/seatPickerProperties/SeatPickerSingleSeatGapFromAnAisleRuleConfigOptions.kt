package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * @param ignoreSelectedSofaSeats Whether a gap left by selected sofa seats is allowed.
 */
data class SeatPickerSingleSeatGapFromAnAisleRuleConfigOptions(
    val ignoreSelectedSofaSeats: Boolean
)
