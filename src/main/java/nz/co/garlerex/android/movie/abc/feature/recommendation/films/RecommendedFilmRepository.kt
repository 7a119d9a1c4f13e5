package nz.co.garlerex.android.movie.abc.feature.recommendation.films

import nz.co.garlerex.android.movie.mobileApi.models.FilmRecommendation

import unnamed.ze2

/**
 * Supplies the films recommended for a territory, as film ids only.
 */
interface RecommendedFilmRepository {
    fun getRecommendedFilms(territoryId: String): ze2<List<FilmRecommendation>>
}
