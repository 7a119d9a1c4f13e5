package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity
import io.reactivex.Single


interface CinemaService {
    fun getCinemaForIdSync(cinemaId: String): Cinema?
    fun getCinemaForId(cinemaId: String): Single<Cinema?>
    fun getCinemasForFilm(film: Film): Single<MutableList<Cinema>>
    /**
     * Hidden cinemas are included unless the caller says otherwise.
     */
    fun getCinemasSingle(useCache: Boolean, includeHiddenCinemas: Boolean = true): Single<MutableList<Cinema>>
    fun getSiteGroups(): Single<MutableList<SiteGroupEntity>>
}
