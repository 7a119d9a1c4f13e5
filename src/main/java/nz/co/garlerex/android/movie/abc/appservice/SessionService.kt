package nz.co.garlerex.android.movie.abc.appservice

import com.android.volley.VolleyError

import nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionBusinessDayGroup
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState

import org.jdeferred.Promise
import org.joda.time.DateTime
import io.reactivex.Single


/**
 * Most lookups return Single, while getSessionsForFilmAtCinema returns a jdeferred Promise that
 * fails with a VolleyError.
 */
interface SessionService {
    fun getSessionsForCinema(cinemaId: String, includeSoldout: Boolean, requestGenericSessions: Boolean): Single<List<Session>>

    fun getSessions(sessionsIds: kotlin.collections.List<String>): Single<List<Session>>

    fun getSessionsForFilm(filmId: String, includeSoldout: Boolean): Single<List<Session>>

    /**
     * shouldUseTicketingSystem selects the data source for the lookup; results are grouped per
     * business day.
     */
    fun getSessionsForBusinessDay(cinemaId: String, filmIds: kotlin.collections.List<String>, includeSoldout: Boolean, shouldUseTicketingSystem: Boolean): Single<List<SessionBusinessDayGroup>>

    fun getSessionsForFilmAtCinema(filmId: String, cinemaId: String, includeSoldout: Boolean, shouldUseTicketingSystem: Boolean): Promise<List<Session>, VolleyError, TaskSuccessState>

    fun clearSessionsCache()

    /**
     * Takes a list of cinema ids despite the singular parameter name.
     */
    fun getSessionsForDateAndCinema(cinemaId: kotlin.collections.List<String>, date: DateTime, includeSoldout: Boolean): Single<List<Session>>
}
