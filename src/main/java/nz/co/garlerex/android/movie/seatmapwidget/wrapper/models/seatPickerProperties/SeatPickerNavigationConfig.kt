package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * Optional configuration for the Seat Picker controls.
 * @property showPanButtons enables the pan controls.
 * @property showZoomButtons enables the zoom controls.
 */
data class SeatPickerNavigationConfig(
    val showPanButtons: Boolean = false,
    val showZoomButtons: Boolean = false
)
