package nz.co.garlerex.android.movie.mobileApi.models

/**
 * Cinemas recommended to the member, best first.
 */
data class CinemaRecommendationApiResponse(val cinemas: List<CinemaRecommendationEntity?>?)
