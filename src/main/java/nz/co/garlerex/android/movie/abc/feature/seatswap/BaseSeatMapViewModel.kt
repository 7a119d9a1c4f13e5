/*
 * Contract between a seat map screen and its view model. It exposes the seat map data stream and a
 * signal asking the view to validate, and receives selected seats, widget status and validation
 * results back from the view.
 */
package nz.co.garlerex.android.movie.abc.feature.seatswap

import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapValidationResult
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetViewStatus
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapMobileData
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat
import io.reactivex.Observable

interface BaseSeatMapViewModel {
    val seatMap: Observable<SeatMapMobileData>
    val performValidation: Observable<Unit>

    fun selectedSeatsUpdated(selectedSeatList: List<SeatMapSeat>?)

    fun seatStatusUpdated(seatMapWidgetViewStatus: SeatMapWidgetViewStatus)

    fun seatMapValidationResultReturned(seatMapValidationResult: SeatMapValidationResult)
}
