package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * Represents a seat selection validation rule.
 */
data class SeatPickerSeatSelectionRuleConfig(
    val enabled: Boolean
)
