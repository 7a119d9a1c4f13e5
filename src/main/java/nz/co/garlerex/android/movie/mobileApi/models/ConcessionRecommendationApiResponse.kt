/*
 * Response wrapper holding a possibly null list of concession recommendations.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class ConcessionRecommendationApiResponse(
    val concessions: List<ConcessionRecommendationEntity>?
)
