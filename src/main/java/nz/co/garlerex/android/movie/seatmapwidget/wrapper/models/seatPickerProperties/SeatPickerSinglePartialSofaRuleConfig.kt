package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * The rule that a sofa is filled whole (or, with allowSinglePartialSofa, all but one sofa).
 */
data class SeatPickerSinglePartialSofaRuleConfig(
    val active: Boolean,
    val options: MustFillSofaSeatsPartialSelectionRuleOptions
)
