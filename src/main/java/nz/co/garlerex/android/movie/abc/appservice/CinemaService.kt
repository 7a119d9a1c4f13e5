package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity

import unnamed.ze2

interface CinemaService {
    fun getCinemaForIdSync(cinemaId: String): Cinema?
    fun getCinemaForId(cinemaId: String): ze2<Cinema?>
    fun getCinemasForFilm(film: Film): ze2<MutableList<Cinema>>
    /**
     * Hidden cinemas are included unless the caller says otherwise.
     */
    fun getCinemasSingle(useCache: Boolean, includeHiddenCinemas: Boolean = true): ze2<MutableList<Cinema>>
    fun getSiteGroups(): ze2<MutableList<SiteGroupEntity>>
}
