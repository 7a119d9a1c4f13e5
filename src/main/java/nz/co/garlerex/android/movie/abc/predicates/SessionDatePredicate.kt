package nz.co.garlerex.android.movie.abc.predicates

import com.google.common.base.Predicate
import nz.co.garlerex.android.movie.abc.models.Session
import org.joda.time.LocalDate

/**
 * Keeps the sessions that start on a day from [startDate] to [endDate], both included.
 */
class SessionDatePredicate(private val startDate: LocalDate, private val endDate: LocalDate) : Predicate<Session> {

    override fun apply(session: Session): Boolean {
        val day = session.showtime?.toLocalDate() ?: return false
        return !day.isBefore(startDate) && !day.isAfter(endDate)
    }
}
