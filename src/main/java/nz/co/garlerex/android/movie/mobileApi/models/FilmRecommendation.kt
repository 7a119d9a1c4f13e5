/*
 * Holds a single recommended film id, which must not be null.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class FilmRecommendation(val id: String)
