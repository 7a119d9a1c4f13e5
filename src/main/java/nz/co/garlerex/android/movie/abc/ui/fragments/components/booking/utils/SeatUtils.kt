/*
 * Groups seats by row label, sorts each row by area and then position, and splits it into runs
 * where each seat's position is exactly one past the previous seat in the same area. formatRowLine
 * turns one run into text.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.utils

import nz.co.garlerex.android.movie.abc.models.Seat

/**
 * Groups a booking's seats by row into runs of seats that sit next to each other.
 */
object SeatUtils {

    /**
     * Row label to the runs of adjacent seats in that row, rows in the order they first appear.
     * Seats without a row label are grouped under "".
     */
    @JvmStatic
    fun prepareRowLineMap(seats: List<Seat>?): Map<String, List<List<Seat>>> {
        // A LinkedHashMap keeps rows in the order groupBy first met them.
        val result = LinkedHashMap<String, List<List<Seat>>>()
        seats.orEmpty().groupBy { it.rowLabel.orEmpty() }.forEach { (row, rowSeats) ->
            val runs = mutableListOf<MutableList<Seat>>()
            // Seats with no known position sort last within their area. For example, positions 7,
            // 5, null, 6 become 5, 6, 7, null.
            rowSeats.sortedWith(compareBy<Seat>({ it.area.orEmpty() }, { position(it) ?: Int.MAX_VALUE })).forEach { seat ->
                val run = runs.lastOrNull()
                // Continuing that example: 5, 6 and 7 form one run and the null seat starts its
                // own. Positions 5 and 7 give two runs.
                if (run != null && isNextTo(run.last(), seat)) run.add(seat) else runs.add(mutableListOf(seat))
            }
            result[row] = runs
        }
        return result
    }

    /**
     * The seat numbers of a run joined by the separator, e.g. "5 6 7".
     */
    @JvmStatic
    fun formatRowLine(seats: List<Seat>, separator: String): String =
            seats.joinToString(separator) { seat -> seat.seatNumber ?: seat.seat.orEmpty() }

    /**
     * A seat in another area, or with no known position on either side, never joins a run.
     */
    private fun isNextTo(previous: Seat, seat: Seat): Boolean {
        if (previous.area != seat.area) return false
        val previousPosition = position(previous) ?: return false
        val seatPosition = position(seat) ?: return false
        return seatPosition - previousPosition == 1
    }

    /** The seat's column in the seat map, or its number when the column is not known. */
    private fun position(seat: Seat): Int? = seat.columnIndex ?: seat.seatNumber?.toIntOrNull()
}
