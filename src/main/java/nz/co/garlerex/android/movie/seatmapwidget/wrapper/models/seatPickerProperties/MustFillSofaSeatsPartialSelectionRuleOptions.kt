/*
 * Carries a single Boolean option for a sofa-seat partial selection rule.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

data class MustFillSofaSeatsPartialSelectionRuleOptions (
    val allowSinglePartialSofa: Boolean
)
