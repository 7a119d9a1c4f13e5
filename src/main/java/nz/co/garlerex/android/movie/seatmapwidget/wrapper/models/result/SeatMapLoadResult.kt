/*
 * Payload of the page's widgetLoaded event; success picks the reported load status.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.result

data class SeatMapLoadResult(val success: Boolean)
