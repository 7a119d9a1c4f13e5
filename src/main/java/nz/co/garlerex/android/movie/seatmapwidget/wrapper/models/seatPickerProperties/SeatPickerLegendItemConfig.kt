package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * Each Legend item has these, used to render the Seat Picker legend on the client-side.
 * @property label The label for a legend item.
 * @property seatType The seat type for a legend item.
 * @property showAsUnavailable If enabled, then instead of displaying as available, display as unavailable.
 * @property showAsSelected If enabled, display as selected.
 * @property showAsFriend If enabled, display with friend seat icon.
 * @property showAsHouse If enabled, display with house seat icon.
 * @property customIcon A custom seat icon for a legend item.
 * @property customClass A custom seat class for this legend item's Seat Picker seat.
 */
data class SeatPickerLegendItemConfig(
    val label: String,
    val seatType: SeatMapSeatType,
    val showAsUnavailable: Boolean? = false,
    val showAsSelected: Boolean? = false,
    val showAsFriend: Boolean? = false,
    val showAsHouse: Boolean? = false,
    val customIcon: String? = null,
    val customClass: String? = null
)
