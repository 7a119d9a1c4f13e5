/*
 * The availability each seat carries in the seat data handed to the picker page.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * Only AVAILABLE seats may be picked; HOUSE seats are held by the cinema.
 */
enum class SeatMapSeatAvailabilityStatus {
    AVAILABLE,
    SOLD,
    HOUSE,
    BROKEN
}
