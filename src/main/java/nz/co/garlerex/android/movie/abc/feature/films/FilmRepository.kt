package nz.co.garlerex.android.movie.abc.feature.films

import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.utils.ResultData
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Some lookups return a plain value and others return Single, Observable or Completable wrappers, so callers get
 * results in different ways depending on which method they use.
 */
interface FilmRepository {

    fun getAllFilms(): Single<List<Film>>

    fun getFilmForHoCode(filmHoCode: String): Film?

    fun getFilmById(filmId: String): Single<Film>

    /**
     * fromNetwork and forceRefresh are independent flags, and each caller chooses the data source
     * and refresh policy.
     */
    fun getFilms(cinemaIds: List<String>, useCache: Boolean, loggedIn: Boolean): Single<List<Film>>

    fun getFilmForId(filmId: String): Film?

    fun getFilmsForCinemaSync(cinemaId: String?): List<Film>

    fun getFilmsForCinema(cinemaId: String?): Single<List<Film>>

    /**
     * Results for several cinemas come back wrapped in ResultData inside Observable, instead of as a bare
     * list.
     */
    fun getFilmsForCinemas(cinemaIds: List<String>): Observable<ResultData<List<Film>?>>

    fun refreshFilmList(cinemaIds: List<String>, loggedIn: Boolean): Completable

    fun clearCache()
}
