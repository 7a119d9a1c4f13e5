package nz.co.garlerex.android.movie.abc.feature.recommendation.films

import nz.co.garlerex.android.movie.abc.models.Film

import unnamed.ze2

/**
 * Resolves recommendations into full films; the reload call fetches again instead of returning
 * earlier results.
 */
interface RecommendedFilmService {

    /**
     * Returns the recommended films
     * */
    fun getRecommendedFilms(): ze2<List<Film>>

    /**
     * Reloads and returns the recommended films
     * */
    fun reloadRecommendedFilms(): ze2<List<Film>>
}
