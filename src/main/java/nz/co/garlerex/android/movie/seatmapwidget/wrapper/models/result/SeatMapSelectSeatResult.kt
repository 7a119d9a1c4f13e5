/*
 * Payload of the seatSelected event, holding the seats the page reports as selected.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.result

import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat

data class SeatMapSelectSeatResult(
    val seats: List<SeatMapSeat>)
