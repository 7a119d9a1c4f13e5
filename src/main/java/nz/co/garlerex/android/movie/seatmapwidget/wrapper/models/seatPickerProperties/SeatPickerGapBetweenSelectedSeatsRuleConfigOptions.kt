/*
 * Data holder for a single yes-or-no option of the gap rule between selected seats.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * The flag has no default value, so every caller must pass it.
 */
data class SeatPickerGapBetweenSelectedSeatsRuleConfigOptions(
    val allowGapsWithMultipleSeatsBetweenSelectedSeats: Boolean
)
