/*
 * Seat kinds on the map; a sofa comes as left, middle and right parts.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

enum class SeatMapSeatType {
    NORMAL,
    WHEELCHAIR,
    COMPANION,
    SOFA_LEFT,
    SOFA_MIDDLE,
    SOFA_RIGHT
}
