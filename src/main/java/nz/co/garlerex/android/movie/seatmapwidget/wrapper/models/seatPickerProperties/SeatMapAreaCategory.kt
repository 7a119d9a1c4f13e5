/*
 * Describes an area category: id, allocated-seating flag, optional hopk and translatable name.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

data class SeatMapAreaCategory (
    val id: String,
    val isAllocatedSeating: Boolean,
    val hopk: String?,
    val name: WidgetTranslatable
)
