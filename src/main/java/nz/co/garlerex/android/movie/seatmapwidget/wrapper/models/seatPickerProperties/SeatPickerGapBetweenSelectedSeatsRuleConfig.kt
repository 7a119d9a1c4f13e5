/*
 * Turns the gap-between-selected-seats rule on or off and carries its options.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * Both fields are required and non-null, so options must exist even when the rule is disabled.
 */
data class SeatPickerGapBetweenSelectedSeatsRuleConfig(
    val enabled: Boolean,
    val options: SeatPickerGapBetweenSelectedSeatsRuleConfigOptions
)
