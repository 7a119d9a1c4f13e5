package nz.co.garlerex.android.movie.abc.dataprovider.data

import com.google.inject.Singleton
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film

/**
 * The cinemas of the last fetch.
 */
@Singleton
class CinemaData : DataHolder<List<Cinema>>() {

    /**
     * Null when the cinema is unknown or no cinemas are loaded.
     */
    fun getCinemaForId(cinemaId: String): Cinema? =
        if (hasData()) data.firstOrNull { it.id == cinemaId } else null

    /**
     * The loaded cinemas that show the film.
     */
    fun getCinemasForFilm(film: Film): List<Cinema> = data.filter { it.id in film.cinemaIds }
}
