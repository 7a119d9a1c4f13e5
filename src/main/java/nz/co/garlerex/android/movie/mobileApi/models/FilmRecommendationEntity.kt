/*
 * Holds one film id, which may be null, unlike FilmRecommendation's.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class FilmRecommendationEntity(val id: String?)
