/*
 * Holds one seating snapshot as immutable data: layout, area categories, screen, per-seat
 * availability, reserved and friend seat IDs, and selection limits.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * Only friendSeatIds may be null; every other property must be given.
 */
data class SeatMapSeatingData(
    val seatLayout: SeatMapSeatLayout,
    val areaCategories: List<SeatMapAreaCategory>,
    val screen: SeatMapScreen,
    val seatAvailabilities: List<SeatMapSeatAvailability>,
    val reservedSeatIds: List<String>,
    val friendSeatIds: List<String>?,
    val seatSelectionLimits: SeatMapSeatSelectionLimits,
)
