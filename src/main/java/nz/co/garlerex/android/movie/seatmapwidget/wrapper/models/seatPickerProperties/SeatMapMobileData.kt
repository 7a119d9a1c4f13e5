/*
 * Bundles picker config, optional seat colours, ticketing, theme and a custom config URL.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

data class SeatMapMobileData (
    val config: SeatPickerProps,
    val seatColors: SeatTypeColors?,
    val ticketing: TicketingConfig,
    val theme: SeatMapTheme,
    val customConfigUrl: String
)
