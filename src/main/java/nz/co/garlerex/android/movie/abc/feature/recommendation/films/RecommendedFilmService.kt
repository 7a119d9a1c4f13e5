package nz.co.garlerex.android.movie.abc.feature.recommendation.films

import nz.co.garlerex.android.movie.abc.models.Film
import io.reactivex.Single


/**
 * Resolves recommendations into full films; the reload call fetches again instead of returning
 * earlier results.
 */
interface RecommendedFilmService {

    /**
     * Returns the recommended films
     * */
    fun getRecommendedFilms(): Single<List<Film>>

    /**
     * Reloads and returns the recommended films
     * */
    fun reloadRecommendedFilms(): Single<List<Film>>
}
