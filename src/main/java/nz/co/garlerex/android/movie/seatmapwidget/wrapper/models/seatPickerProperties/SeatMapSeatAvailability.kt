/*
 * Pairs an id string with an availability status, compared by value.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

data class SeatMapSeatAvailability(
    val id: String,
    val status: SeatMapSeatAvailabilityStatus
)
