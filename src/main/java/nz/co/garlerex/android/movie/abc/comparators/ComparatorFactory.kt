/*
 * Supplies the comparators for booking concessions and for the film list. The film comparator is
 * assembled on each call from the chosen sort order.
 */
package nz.co.garlerex.android.movie.abc.comparators

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FilmSortOrder
import nz.co.garlerex.android.movie.abc.models.BookingConcession
import nz.co.garlerex.android.movie.abc.models.Film

class ComparatorFactory @Inject constructor() : IComparatorFactory {

    /**
     * Booking concessions by description, ignoring case.
     */
    override val bookingConcessionComparator: Comparator<BookingConcession> =
        compareBy(String.CASE_INSENSITIVE_ORDER) { it.description.orEmpty() }

    /**
     * Films in the given order, ties by title: display sequence, title A-Z or Z-A, or newest
     * opening date first. Without an order films compare equal, so a stable sort keeps them as
     * they are.
     */
    override fun getFilmComparatorForWizardFilmList(sortOrder: FilmSortOrder?): Comparator<Film> {
        // Lowercasing makes title order ignore case, so for example "alien" sorts before "Batman".
        val byTitle = compareBy<Film> { it.title.toLowerCase() }
        return when (sortOrder) {
            // nullsLast sends films without a display sequence after the numbered ones: for
            // example 1, 2, then the unnumbered films by title.
            FilmSortOrder.SEQUENCE -> compareBy<Film, Int?>(nullsLast()) { it.displaySequence }.then(byTitle)
            FilmSortOrder.ALPHA_A_Z -> byTitle
            FilmSortOrder.ALPHA_Z_A -> byTitle.reversed()
            // Later opening dates come first; a null date counts as lowest, so those films go
            // last.
            FilmSortOrder.RELEASE_DATE_NEWEST_FIRST -> compareByDescending<Film> { it.openingDate }.then(byTitle)
            null -> Comparator { _, _ -> 0 }
        }
    }
}
