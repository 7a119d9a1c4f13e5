package nz.co.garlerex.android.movie.abc.feature.seatmap

import nz.co.garlerex.android.framework.model.seating.Theatre
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapMobileData
import unnamed.SelectedSeat


/**
 * Adapter to generate seat map related data
 */
interface SeatMapModelAdapter {

    /**
     * Null seat gaps and tickets are accepted.
     */
    fun getSeatMapWidgetConfig(
        theatre: Theatre, seatGaps: List<Seat>?, tickets: List<SelectedSeat>?, ticketingConfig: SeatMapTicketingConfig
    ): SeatMapMobileData
}
