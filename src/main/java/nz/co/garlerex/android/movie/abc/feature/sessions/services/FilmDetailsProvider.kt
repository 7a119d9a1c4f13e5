/*
 * Declares a source that streams a FilmDetailsModel for a film id as an Observable, alongside a
 * parameterless refresh.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.services

import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmDetailsModel
import io.reactivex.Observable

interface FilmDetailsProvider {

    /**
    * Provides a FilmDetailsModel for the given id.
    */
    fun getFilmDetailsModelForFilmId(filmId: String): Observable<FilmDetailsModel>

    fun refresh()

}
