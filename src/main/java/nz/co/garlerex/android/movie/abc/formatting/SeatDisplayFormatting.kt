/*
 * Joins a booking's seats into one display string. It either uses the localised row and seat words
 * or gives bare row-plus-number labels.
 */
package nz.co.garlerex.android.movie.abc.formatting

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.models.Seat

object SeatDisplayFormatting {

    /**
     * Each seat as "Row A, Seat 12", separated by the seat separator.
     */
    fun getSeatListForDisplay(stringResources: StringResources, seats: List<Seat>): String {
        // The words are read once, not once per seat.
        val row = stringResources.getString(R.string.delivery_seat_row)
        val seat = stringResources.getString(R.string.delivery_seat_seat)
        // A missing seatNumber falls back to the full label, so row "A" with seat "A12" gives "Row
        // A, Seat A12"; a null row label prints as nothing.
        return seats.joinToString(stringResources.getString(R.string.booking_seat_separator)) {
            "$row ${it.rowLabel.orEmpty()}, $seat ${it.seatNumber ?: it.seat.orEmpty()}"
        }
    }

    /**
     * Each seat as row and number together, e.g. "A12, A13" with separator ", ".
     */
    fun getSeatListForDisplayWithoutTheWordsRowAndSeat(seats: List<Seat>, separator: String): String =
        seats.joinToString(separator) { seat ->
            seat.seatNumber?.let { seat.rowLabel.orEmpty() + it } ?: seat.seat.orEmpty()
        }
}
