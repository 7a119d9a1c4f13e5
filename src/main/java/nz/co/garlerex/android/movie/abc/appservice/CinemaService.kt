package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity
import io.reactivex.Single


interface CinemaService {
    /** The cinema with the id, from the cache or the stored cinemas; null for a null or unknown id. */
    fun getCinemaForIdSync(cinemaId: String?): Cinema?
    /** The cinema with the id among all territories; fails with NoSuchElementException when none has it. */
    fun getCinemaForId(cinemaId: String): Single<Cinema>
    fun getCinemasForFilm(film: Film): Single<List<Cinema>>
    /**
     * The cinemas, limited to the selected territory unless filterTerritory is false.
     */
    fun getCinemasSingle(useCache: Boolean, filterTerritory: Boolean = true): Single<List<Cinema>>
    fun getSiteGroups(): Single<List<SiteGroupEntity>>
}
