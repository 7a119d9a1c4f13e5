/*
 * Immutable value naming a screen by id and a WidgetTranslatable name.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

data class SeatMapScreen(
    val id: String,
    val name: WidgetTranslatable
)
