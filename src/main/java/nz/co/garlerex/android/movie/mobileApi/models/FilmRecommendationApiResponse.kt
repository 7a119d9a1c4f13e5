/*
 * Wraps a nullable list of FilmRecommendationEntity items, so a null list differs from an empty
 * one.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class FilmRecommendationApiResponse(val films: List<FilmRecommendationEntity>?)
