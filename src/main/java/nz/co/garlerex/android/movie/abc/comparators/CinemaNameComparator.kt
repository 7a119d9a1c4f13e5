/*
 * Compares cinemas by name regardless of case; a null name counts as empty and sorts first.
 */
package nz.co.garlerex.android.movie.abc.comparators

import nz.co.garlerex.android.movie.abc.models.Cinema

/**
 * Orders cinemas by name, ignoring case.
 */
class CinemaNameComparator : Comparator<Cinema> {
    override fun compare(lhs: Cinema, rhs: Cinema): Int =
        String.CASE_INSENSITIVE_ORDER.compare(lhs.name.orEmpty(), rhs.name.orEmpty())
}
