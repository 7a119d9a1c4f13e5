/*
 * Groups the seat picker's per-feature settings into one immutable value, where only
 * selectionRules must be given.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * Omitted notification, navigation and seats get default-constructed configs, while omitted screen
 * and rowLabels stay null, so any section can still be null.
 */
data class SeatMapWidgetConfiguration(
    val areaLabels: SeatPickerAreaLabelsConfig?,
    val legend: SeatPickerLegendConfig?,
    val selectionRules: SeatPickerSelectionRulesConfig,
    val notification: SeatPickerNotificationConfig? = SeatPickerNotificationConfig(),
    val navigation: SeatPickerNavigationConfig? = SeatPickerNavigationConfig(),
    val seats: SeatPickerSeatsConfig? = SeatPickerSeatsConfig(),
    val screen: SeatPickerScreenConfig? = null,
    val rowLabels: SeatPickerRowLabelsConfig? = null,
)
