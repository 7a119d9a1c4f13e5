/*
 * Holds the nullable loyalty session token and territory for a film recommendation request.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class FilmRecommendationRequest(val loyaltySessionToken: String?, val territoryId: String?)
