package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * To set the SeatPicker legend on the client-side.
 * @property items The Seat Picker legend will render all of the items in this list.
 * @property position The location to display the Seat Picker legend.
 * @property seatSize The seat size to display in the legend.
 */
data class SeatPickerLegendConfig(
    val items: List<SeatPickerLegendItemConfig>,
    val position: Int? = null,
    val seatSize: Int? = null
)
