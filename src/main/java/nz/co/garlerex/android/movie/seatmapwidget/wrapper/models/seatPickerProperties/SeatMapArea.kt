/*
 * Describes one numbered seat map area with its category id, boundary, grid size and seat rows.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

data class SeatMapArea (
    val number: Int,
    val areaCategoryId: String,
    val name: WidgetTranslatable,
    val boundary: SeatMapAreaBoundary,
    val columnCount: Int,
    val rowCount: Int,
    val rows: List<SeatMapRow>
)
