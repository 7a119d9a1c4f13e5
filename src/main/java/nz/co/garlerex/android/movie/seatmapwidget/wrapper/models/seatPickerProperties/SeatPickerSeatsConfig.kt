package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * How seats are drawn: showLabels writes the seat numbers on the seats.
 */
data class SeatPickerSeatsConfig(
    var showLabels: Boolean? = null,
    val appearance: SeatPickerSeatTypeAppearanceConfig? = null
)
