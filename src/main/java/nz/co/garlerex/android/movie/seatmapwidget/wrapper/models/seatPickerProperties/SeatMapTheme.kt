/*
 * Two themes; the entry names themselves are what the page receives.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * The page's colour scheme; lower case, as the page reads it.
 */
enum class SeatMapTheme {
    light,
    dark
}
