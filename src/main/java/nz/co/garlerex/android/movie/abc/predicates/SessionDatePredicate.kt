/*
 * Guava predicate over a half-open time range that is fixed at construction.
 */
package nz.co.garlerex.android.movie.abc.predicates

import com.google.common.base.Predicate
import nz.co.garlerex.android.movie.abc.models.Session
import org.joda.time.DateTime

/**
 * Keeps the sessions that start from [startDate] (included) until [endDate] (excluded): a business
 * day runs from its start to the start of the next one.
 */
class SessionDatePredicate(private val startDate: DateTime, private val endDate: DateTime) : Predicate<Session> {

    override fun apply(session: Session): Boolean {
        val showtime = session.showtime ?: return false
        // A showtime equal to startDate passes and one equal to endDate fails, so two adjacent
        // days never both hold a session. A session with no showtime fails.
        return !showtime.isBefore(startDate) && showtime.isBefore(endDate)
    }
}
