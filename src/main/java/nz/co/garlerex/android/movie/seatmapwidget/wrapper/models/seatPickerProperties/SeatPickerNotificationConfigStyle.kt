/*
 * Two notification styles, banner or toast, spelled in lower case like the page's other options.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

enum class SeatPickerNotificationConfigStyle {
    banner,
    toast
}
