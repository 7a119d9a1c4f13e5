/*
 * Two positions, top or bottom, spelled in lower case like the page's other options.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

enum class SeatPickerScreenPosition {
    top,
    bottom
}
