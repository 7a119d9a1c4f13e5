/*
 * Describes a seat's position by area number, row and column indices, name or area category code.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * Every field defaults to null, so any subset can be given.
 */
data class SeatMapWidgetConfigurationSeatPosition(
    val areaNumber: Int? = null,
    val rowIndex: Int? = null,
    val columnIndex: Int? = null,
    val name: String? = null,
    val areaCategoryCode: String? = null,
)
