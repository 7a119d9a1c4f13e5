/*
 * Contract for the checks and Guava predicates used to filter sessions by selected attributes,
 * cinemas, films and a date range.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.services

import nz.co.garlerex.android.movie.abc.models.Session
import org.joda.time.DateTime
import com.google.common.base.Predicate

interface ISessionFilteringService {

    fun hasAttributesFilter(): Boolean

    fun hasCinemasFilter(): Boolean

    /**
     * The returned predicate also requires the given predicate to hold.
     */
    fun getAttributesFilterPredicate(predicate: Predicate<Session>): Predicate<Session>

    fun getCinemaValidSessionPredicate(): Predicate<Session>

    fun getSessionDatePredicate(startDate: DateTime, endDate: DateTime): Predicate<Session>
}
