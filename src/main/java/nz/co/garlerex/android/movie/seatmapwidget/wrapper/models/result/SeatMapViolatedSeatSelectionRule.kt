/*
 * One broken selection rule from validation, named by RuleViolations, with optional message text.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.result

import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.RuleViolations

data class SeatMapViolatedSeatSelectionRule(
    val name: RuleViolations,
    val message: String?
)
