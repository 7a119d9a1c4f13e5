package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * The expected props for the SeatPicker.
 * @property config The configuration for the SeatPicker.
 * @property data The seating data that will be displayed on the SeatPicker.
 * @property displayText The SeatPicker display texts.
 * @property selectedSeatIds The ids of the selected seats.
 */
data class SeatPickerProps(
    val config: SeatMapWidgetConfiguration,
    val data: SeatMapSeatingData,
    val displayText: SeatPickerDisplayText,
    val selectedSeatIds: List<String>
)
