/*
 * Orders seats by row label, then by seatNumber, or by seat when seatNumber is null. Each pair of
 * labels compares as integers when both parse, else by length and then by text.
 */
package nz.co.garlerex.android.movie.abc.comparators

import nz.co.garlerex.android.movie.abc.models.Seat

/**
 * Orders seats by row, then by seat number, comparing numbers by value so that seat 9 comes
 * before seat 10.
 */
class SeatComparator : Comparator<Seat> {

    override fun compare(lhs: Seat, rhs: Seat): Int {
        val byRow = compareLabels(lhs.rowLabel, rhs.rowLabel)
        return if (byRow != 0) byRow else compareLabels(lhs.seatNumber ?: lhs.seat, rhs.seatNumber ?: rhs.seat)
    }

    private fun compareLabels(lhs: String?, rhs: String?): Int {
        val left = lhs.orEmpty()
        val right = rhs.orEmpty()
        val leftNumber = left.toIntOrNull()
        val rightNumber = right.toIntOrNull()
        return if (leftNumber != null && rightNumber != null) {
            leftNumber.compareTo(rightNumber)
        } else {
            // Comparing length first puts "A9" before "A10"; an absent label counts as empty and
            // comes first.
            compareValuesBy(left, right, { it.length }, { it })
        }
    }
}
