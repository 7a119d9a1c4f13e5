/*
 * Holds fetched sessions in the DataHolder base, merged across fetches by id, beside a separate
 * locked list of booking sessions. Lookups by id search both sets. The film, cinema and date
 * filters read only the fetched sessions, and clear() empties both sets.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data

import com.google.inject.Singleton
import nz.co.garlerex.android.movie.abc.appservice.IBusinessCalendar
import nz.co.garlerex.android.movie.abc.models.Session
import org.joda.time.DateTime

/**
 * The sessions fetched so far, and the sessions of bookings whose orders are being changed.
 */
@Singleton
class SessionData : DataHolder<List<Session>>() {

    /**
     * Guarded by its own monitor, not by the instance lock that setData takes.
     */
    private val bookingSessions = mutableListOf<Session>()

    /**
     * Looks the session up by its indexing id among the fetched and the booking sessions.
     */
    fun getSessionForId(id: String?): Session? {
        // Without fetched data the lookup still searches the booking sessions.
        val fetched = if (hasData()) data else emptyList()
        // Fetched sessions come first, so when an id is in both lists the fetched copy wins. The
        // booking list is copied under its lock and searched outside it.
        return (fetched + synchronized(bookingSessions) { bookingSessions.toList() }).firstOrNull { it.id == id }
    }

    /** Keeps the sessions of a fetch with those of earlier fetches (a session fetched again replaces its old copy); null forgets them. */
    @Synchronized
    override fun setData(data: List<Session>?) {
        // Example: with A,B held and B',C arriving, A is kept and the result is A,B',C. With null,
        // or with no earlier data, nothing is kept.
        val kept = if (data != null && hasData()) getData().filter { old -> data.none { it.id == old.id } } else emptyList()
        super.setData(data?.let { kept + it })
    }

    fun addBookingSessions(sessions: List<Session>) {
        synchronized(bookingSessions) {
            // Replaces by id, so adding a session that is already present leaves one copy, the new
            // one.
            bookingSessions.removeAll { old -> sessions.any { it.id == old.id } }
            bookingSessions.addAll(sessions)
        }
    }

    fun getSessionsForFilm(filmId: String?): List<Session> = data.filter { it.filmId == filmId }

    fun getSessionsForCinema(cinemaIds: List<String>): List<Session> = data.filter { it.cinemaId in cinemaIds }

    fun getSessionsAtCinemaForFilm(cinemaIds: List<String>, filmId: String?): List<Session> =
        data.filter { it.cinemaId in cinemaIds && it.filmId == filmId }

    /**
     * The sessions of the business day of start (all days when start is null) at the cinemas (all
     * cinemas when none are given). The stored sessions were fetched for the selected territory,
     * so the territory needs no further filter.
     */
    fun getSessionsForDateAndCinemaIds(start: DateTime?, territoryId: String?, businessCalendar: IBusinessCalendar, vararg cinemaIds: String): List<Session> {
        // Showtimes are converted the same way as start, so both sides are compared as business
        // days rather than calendar dates.
        val day = start?.let { businessCalendar.asBusinessDay(it).toLocalDate() }
        return data.filter { session ->
            (cinemaIds.isEmpty() || session.cinemaId in cinemaIds) &&
                (day == null || businessCalendar.asBusinessDay(session.showtime).toLocalDate() == day)
        }
    }

    fun clear() {
        setData(null)
        synchronized(bookingSessions) { bookingSessions.clear() }
    }
}
