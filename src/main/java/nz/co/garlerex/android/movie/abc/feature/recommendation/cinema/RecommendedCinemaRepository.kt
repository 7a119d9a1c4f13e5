/*
 * Declares the contract for loading cinema recommendations for an optional territory as an Rx
 * Single.
 */
package nz.co.garlerex.android.movie.abc.feature.recommendation.cinema

import nz.co.garlerex.android.movie.mobileApi.models.CinemaRecommendation
import io.reactivex.Single


interface RecommendedCinemaRepository {
    fun getRecommendedCinemas(territoryId: String?): Single<List<CinemaRecommendation>>
}
