package nz.co.garlerex.android.movie.abc.feature.films

import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.utils.ResultData
import unnamed.de2
import unnamed.se2
import unnamed.ze2

/**
 * Some lookups return a plain value and others return ze2, se2 or de2 wrappers, so callers get
 * results in different ways depending on which method they use.
 */
interface FilmRepository {

    fun getAllFilms(): ze2<List<Film>>

    fun getFilmForHoCode(hoCode: String): Film

    fun getFilmById(id: String): ze2<Film>

    /**
     * fromNetwork and forceRefresh are independent flags, and each caller chooses the data source
     * and refresh policy.
     */
    fun getFilms(filmIds: List<String>, fromNetwork: Boolean, forceRefresh: Boolean): ze2<List<Film>>

    fun getFilmForId(id: String): Film

    fun getFilmsForCinemaSync(cinemaId: String): List<Film>

    fun getFilmsForCinema(cinemaId: String): ze2<List<Film>>

    /**
     * Results for several cinemas come back wrapped in ResultData inside se2, instead of as a bare
     * list.
     */
    fun getFilmsForCinemas(cinemaIds: List<String>): se2<ResultData<List<Film>>>

    fun refreshFilmList(filmIds: List<String>, forceRefresh: Boolean): de2

    fun clearCache()
}
