/*
 * Holds a row label and its seat runs, turning a null run list into an empty one so readers of
 * seats need no null check.
 */
package nz.co.garlerex.android.movie.abc.ui.views

import nz.co.garlerex.android.movie.abc.models.Seat

/**
 * The seats of a booking in one row, as runs of adjacent seats.
 */
class BookingRowSpec(val row: String, seats: List<List<Seat>>?) {
    val seats: List<List<Seat>> = seats.orEmpty()
}
