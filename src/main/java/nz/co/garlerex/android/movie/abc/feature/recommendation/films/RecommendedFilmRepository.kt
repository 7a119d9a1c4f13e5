/*
 * Declares the contract for loading film recommendations for an optional territory as an Rx
 * Single.
 */
package nz.co.garlerex.android.movie.abc.feature.recommendation.films

import nz.co.garlerex.android.movie.mobileApi.models.FilmRecommendation
import io.reactivex.Single


interface RecommendedFilmRepository {
    fun getRecommendedFilms(territoryId: String?): Single<List<FilmRecommendation>>
}
