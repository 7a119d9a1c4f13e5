/*
 * The contract ComparatorFactory fills: one fixed comparator for booking concessions, and a film
 * comparator built per sort order, where the sort order may be null.
 */
package nz.co.garlerex.android.movie.abc.comparators

import nz.co.garlerex.android.movie.abc.dataprovider.settings.FilmSortOrder
import nz.co.garlerex.android.movie.abc.models.BookingConcession
import nz.co.garlerex.android.movie.abc.models.Film

interface IComparatorFactory {
    val bookingConcessionComparator: Comparator<BookingConcession>

    fun getFilmComparatorForWizardFilmList(sortOrder: FilmSortOrder?): Comparator<Film>
}
