/*
 * Declares how the app looks up film sessions, by cinema, film, business day, date, or film at a
 * cinema. Most lookups return RxJava Singles, one returns a jdeferred Promise that fails with a
 * Volley error, and clearSessionsCache empties the cache that the useCache flags read from.
 */
package nz.co.garlerex.android.movie.abc.appservice

import com.android.volley.VolleyError

import nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionBusinessDayGroup
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState

import org.jdeferred.Promise
import org.joda.time.DateTime
import io.reactivex.Single


interface SessionService {
    fun getSessionsForCinema(cinemaId: String, useCache: Boolean, includeStartedSessions: Boolean): Single<List<Session>>

    /** All sessions at the cinemas, started ones left out, always from the server. */
    fun getSessions(cinemaIds: List<String>): Single<List<Session>>

    fun getSessionsForFilm(filmId: String, useCache: Boolean): Single<List<Session>>

    /**
     * Both filters may be null, and results come grouped by business day rather than as a flat
     * list.
     */
    fun getSessionsForBusinessDay(filmId: String?, cinemaIds: List<String>?, useCache: Boolean, includeStartedSessions: Boolean): Single<List<SessionBusinessDayGroup>>

    /**
     * Unlike the other lookups, this returns a Promise instead of a Single.
     */
    fun getSessionsForFilmAtCinema(filmId: String, cinemaId: String, useCache: Boolean, useTerritory: Boolean): Promise<List<Session>, VolleyError, TaskSuccessState>

    fun clearSessionsCache()

    fun getSessionsForDateAndCinema(cinemaIds: List<String>, date: DateTime, useCache: Boolean): Single<List<Session>>
}
