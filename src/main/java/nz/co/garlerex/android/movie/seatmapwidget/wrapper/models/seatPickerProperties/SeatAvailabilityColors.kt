/*
 * Maps each of four seat states to its own SeatColors value.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

data class SeatAvailabilityColors(
    val unavailable: SeatColors,
    val selected: SeatColors,
    val available: SeatColors,
    val house: SeatColors
)
