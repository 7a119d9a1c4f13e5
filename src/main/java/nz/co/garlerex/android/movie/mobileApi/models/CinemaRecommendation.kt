/*
 * A recommended cinema, known only by its non-null id.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class CinemaRecommendation(val id: String)
