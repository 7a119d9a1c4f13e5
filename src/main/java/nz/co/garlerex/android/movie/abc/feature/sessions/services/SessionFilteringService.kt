/*
 * Turns the user's saved filter selection into yes/no checks and Guava predicates over sessions.
 * Each method reads filterData or builds a new predicate when called; no predicate is cached or
 * reused between calls.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.services

import javax.inject.Inject
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.predicates.FilmListCategoryValidPredicate
import nz.co.garlerex.android.movie.abc.predicates.SessionAttributesPredicate
import nz.co.garlerex.android.movie.abc.predicates.SessionDatePredicate
import nz.co.garlerex.android.movie.abc.predicates.SessionFilmPredicate
import nz.co.garlerex.android.movie.abc.ui.utils.FilmCategorizer
import nz.co.garlerex.android.movie.abc.utils.orFalse
import org.joda.time.DateTime
import com.google.common.base.Predicate
import com.google.common.base.Predicates

class SessionFilteringService
@Inject
constructor(
    private val filmCategorizer: FilmCategorizer,
    private val filmRepository: FilmRepository,
    private val filterData: FilterData
) : ISessionFilteringService {

    // For a non-null selection, true only when at least one attribute is selected.
    override fun hasAttributesFilter(): Boolean {
        return filterData.selectedAttributes?.isNotEmpty().orFalse()
    }

    // Either a non-empty cinema id list or a selected site group counts as a cinema filter; for
    // example, an empty id list with a site group set gives true.
    override fun hasCinemasFilter(): Boolean {
        return !filterData.selectedCinemaIds.isNullOrEmpty() || filterData.selectedSiteGroup != null
    }

    // Predicates.and checks the caller's predicate first and stops at the first false, so
    // attributes are only tested for sessions it accepts. The selected attributes are read once,
    // when this method is called.
    override fun getAttributesFilterPredicate(predicate: Predicate<Session>): Predicate<Session> {
        val selectedAttributes = filterData.selectedAttributes
        return Predicates.and(predicate, SessionAttributesPredicate(selectedAttributes))
    }

    // A session passes when its film, looked up through the repository, falls in a valid list
    // category.
    override fun getCinemaValidSessionPredicate(): Predicate<Session> {
        return SessionFilmPredicate(filmRepository, FilmListCategoryValidPredicate(filmCategorizer))
    }

    override fun getSessionDatePredicate(startDate: DateTime, endDate: DateTime): Predicate<Session> {
        return SessionDatePredicate(startDate, endDate)
    }
}
