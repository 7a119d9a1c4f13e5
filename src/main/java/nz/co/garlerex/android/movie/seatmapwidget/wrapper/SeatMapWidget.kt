/*
 * Drives the seat picker. loadSeatMap hands over the seat data and the handler for page events.
 * setSelectedIds and validateSeatSelections answer through their own callbacks. show and hide
 * toggle the widget.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper

import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapMobileData

/**
 * The seat map widget: a seat picker page that draws the seats, lets the user pick them and checks
 * the picks against the selection rules.
 */
interface SeatMapWidget {
    fun loadSeatMap(seatMapMobileData: SeatMapMobileData, handler: SeatMapWidgetViewHandler)
    fun setSelectedIds(selectedSeatIds: List<String>, listener: OnSeatSelectedResult)
    fun validateSeatSelections(handler: SeatMapWidgetViewValidationHandler)
    fun show()
    fun hide()
}
