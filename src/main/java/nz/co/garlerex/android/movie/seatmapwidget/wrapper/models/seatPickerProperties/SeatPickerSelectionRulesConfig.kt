package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * The selection rules the page checks, each named after the RuleViolations entry it reports.
 */
data class SeatPickerSelectionRulesConfig(
    val mustFillSofaSeats: SeatPickerSinglePartialSofaRuleConfig,
    val mustSelectAssociatedWheelchairSeat: SeatPickerSeatSelectionRuleConfig,
    val cannotLeaveGapsBetweenSelectedSeats: SeatPickerGapBetweenSelectedSeatsRuleConfig,
    val cannotLeaveSingleSeatGapFromUnavailableSeat: SeatPickerSingleSeatGapFromUnavailableSeatRuleConfig,
    val cannotLeaveSingleSeatGapFromAisle: SeatPickerSingleSeatGapFromAnAisleRuleConfig
)
