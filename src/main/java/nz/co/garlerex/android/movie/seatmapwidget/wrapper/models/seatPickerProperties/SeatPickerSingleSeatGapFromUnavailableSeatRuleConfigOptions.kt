package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * Options for [SeatPickerSingleSeatGapFromUnavailableSeatRuleConfig].
 *
 * @param ignoreSelectedSofaSeats Whether selected sofa seats are ignored when calculating seat gaps.
 * @param allowWhenAllSeatsBetweenTheSeatGapAndAnUnavailableSeatAreSelected Whether a seat gap next to an unavailable
 * seat is allowed when all the seats between the seat gap and the unavailable seat are selected. Default is true.
 */
data class SeatPickerSingleSeatGapFromUnavailableSeatRuleConfigOptions(
    val ignoreSelectedSofaSeats: Boolean,
    val allowWhenAllSeatsBetweenTheSeatGapAndAnUnavailableSeatAreSelected: Boolean = true
)
