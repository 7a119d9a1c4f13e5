/*
 * Carries the member's loyalty token and territory for cinema recommendations.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class CinemaRecommendationRequest(val loyaltySessionToken: String?, val territoryId: String?)
