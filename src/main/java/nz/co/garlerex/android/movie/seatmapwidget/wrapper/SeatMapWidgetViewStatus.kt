/*
 * Carried by both SeatMapWidgetViewHandler callbacks, telling loading outcomes apart from
 * selection changes.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper

/**
 * What the seat picker page reported: it loaded, it failed to load, or the selection changed.
 */
enum class SeatMapWidgetViewStatus {
    LoadingComplete,
    LoadingFailed,
    SelectionChanged
}
