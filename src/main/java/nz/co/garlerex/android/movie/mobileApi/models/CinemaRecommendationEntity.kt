/*
 * One entry of a recommendation reply, whose id may be null.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class CinemaRecommendationEntity(val id: String?)
