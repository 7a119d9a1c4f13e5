/*
 * Contract for building the row models of session lists, grouped either by cinema or by film, from
 * a list of sessions, delivered as a single asynchronous result.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.services

import nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaRowModel
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmRowModel
import nz.co.garlerex.android.movie.abc.models.Session
import io.reactivex.Single

interface SessionListService {

    fun getCinemaRowModels(
        sessions: List<Session>
    ): Single<List<CinemaRowModel>>

    fun getFilmRowModels(
        sessions: List<Session>
    ): Single<List<FilmRowModel>>
}
