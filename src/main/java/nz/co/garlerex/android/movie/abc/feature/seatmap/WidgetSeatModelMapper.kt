/*
 * Extension functions that convert a widget seat into the app's Seat and SelectedSeat models. Both
 * copy the area number, row and column indices, area category and labels from the widget seat's
 * position and fields.
 */
package nz.co.garlerex.android.movie.abc.feature.seatmap

import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat
import unnamed.SelectedSeat

fun SeatMapSeat.toDomainSeat(): Seat {
    // The first argument joins the row label and seat label, so row "F" and label "12" give "F12".
    // The area number is passed as text and again as a number.
    return Seat("$rowLabel$label", position.areaNumber.toString(), rowLabel, label, null).apply {
        areaNumber = position.areaNumber
        columnIndex = position.columnNumber
        rowIndex = position.rowNumber
        areaCategoryCode = areaCategoryId
    }
}

fun SeatMapSeat.toSelectedSeat(isDeliverable: Boolean): SelectedSeat {
    return SelectedSeat().also {
        it.AreaCategoryCode = areaCategoryId
        it.AreaNumber = position.areaNumber
        it.ColumnIndex = position.columnNumber
        it.RowIndex = position.rowNumber
        it.IsDeliverable = isDeliverable
        it.RowLabel = rowLabel
        it.SeatLabel = label
        // Both seat label fields receive the same label, which holds no row prefix.
        it.SeatLabelExcludingRow = label
    }
}
