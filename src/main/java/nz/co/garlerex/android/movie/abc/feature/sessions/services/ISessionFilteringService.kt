package nz.co.garlerex.android.movie.abc.feature.sessions.services

import nz.co.garlerex.android.movie.abc.models.Session
import unnamed.LocalDate
import unnamed.Predicate

/**
 * Builds session predicates from the user's current filter selection.
 */
interface ISessionFilteringService {

    fun hasAttributesFilter(): Boolean

    fun hasCinemasFilter(): Boolean

    /**
     * Returns the given predicate combined with the selected attributes filter.
     */
    fun getAttributesFilterPredicate(predicate: Predicate<Session>): Predicate<Session>

    fun getCinemaValidSessionPredicate(): Predicate<Session>

    fun getSessionDatePredicate(startDate: LocalDate, endDate: LocalDate): Predicate<Session>
}
