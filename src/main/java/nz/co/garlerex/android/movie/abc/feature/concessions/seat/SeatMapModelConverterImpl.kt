package nz.co.garlerex.android.movie.abc.feature.concessions.seat

import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeatPosition
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeatType

import unnamed.OcapiSeat
import unnamed.SeatPosition
import unnamed.SeatStatus
import unnamed.SeatStyle
import unnamed.SelectedSeat

/**
 * Helper function to generate the seat id for the seat at the specified position
 */
fun getIdForSeatPosition(seatPosition: SeatPosition): String = "${seatPosition.AreaNumber}_${seatPosition.RowIndex}_${seatPosition.ColumnIndex}"

/**
 * Builds the same "area_row_column" id format as getIdForSeatPosition, so a selected seat can be
 * matched to its drawn seat.
 */
internal fun getIdForSelectedSeat(selectedSeat: SelectedSeat): String = "${selectedSeat.AreaNumber}_${selectedSeat.RowIndex}_${selectedSeat.ColumnIndex}"

/**
 * OriginalStatus is checked first, so a companion or special seat keeps that type even when its
 * style is a sofa piece.
 */
private fun getOcapiSeatType(seat: OcapiSeat): SeatMapSeatType {
    when(seat.OriginalStatus) {
        SeatStatus.Companion -> return SeatMapSeatType.COMPANION
        SeatStatus.Special -> return SeatMapSeatType.WHEELCHAIR
    }
    // Any style other than the three sofa pieces is drawn as a normal seat.
    return when(seat.SeatStyle) {
        SeatStyle.SofaLeft -> SeatMapSeatType.SOFA_LEFT
        SeatStyle.SofaMiddle -> SeatMapSeatType.SOFA_MIDDLE
        SeatStyle.SofaRight -> SeatMapSeatType.SOFA_RIGHT
        else -> SeatMapSeatType.NORMAL
    }
}

/**
 * Extension function to convert the model provided by the Ocapi to the model needed by the seat map
 * @param [areaCategoryCode] the category code of the area this row of seats belongs to
 * @param [rowLabel] the row label of the specified row of seats
 */
fun OcapiSeat.toSeatMap(areaCategoryCode: String, rowLabel: String): SeatMapSeat {
    // A seat outside any group gets an empty join list rather than null.
    val listOfJoinedSeats = SeatsInGroup?.map { getIdForSeatPosition(it) } ?: emptyList()
    // The id comes from the position, not from Id, so "1_2_3" names area 1, row 2, column 3; Id is
    // used only as display text.
    return SeatMapSeat(
            seatID = getIdForSeatPosition(Position),
            areaCategoryCode = areaCategoryCode,
            seatPosition = Position.toSeatMap(),
            joinSeatIDs = listOfJoinedSeats,
            displayText = Id,
            rowLabel = rowLabel,
            seatType = getOcapiSeatType(this)
    )
}

/**
 * Extension function to convert the model provided by the Ocapi to the model needed by the seat map
 */
private fun SeatPosition.toSeatMap(): SeatMapSeatPosition {
    // The widget position takes column before row, which is the reverse of the id order.
    return SeatMapSeatPosition(AreaNumber, ColumnIndex, RowIndex)
}
