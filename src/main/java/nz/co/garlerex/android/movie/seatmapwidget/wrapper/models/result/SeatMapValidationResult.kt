/*
 * Reply to validateSelection, giving the overall status and the seat rules that were broken.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.result

data class SeatMapValidationResult(
    val status: Boolean,
    val violations: List<SeatMapViolatedSeatSelectionRule>
)
