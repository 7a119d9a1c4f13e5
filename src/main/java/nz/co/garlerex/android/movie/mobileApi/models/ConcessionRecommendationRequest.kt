/*
 * Bundles the stock filters, cinema id, optional loyalty token and operator code for a concession
 * recommendation request.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class ConcessionRecommendationRequest(
        val excludeUnavailablePickup: Boolean,
        val excludeUnavailableDelivery: Boolean,
        val cinemaId: String,
        val loyaltySessionToken: String?,
        val cinemaOperatorCode: String?
) {
    /**
     * Each key string equals its property name, and no key is defined for loyaltySessionToken.
     */
    companion object {
        const val EXCLUDE_UNAVAILABLE_PICKUP_KEY = "excludeUnavailablePickup"
        const val EXCLUDE_UNAVAILABLE_DELIVERY_KEY = "excludeUnavailableDelivery"
        const val CINEMA_ID_KEY = "cinemaId"
        const val CINEMA_OPERATOR_CODE_KEY = "cinemaOperatorCode"
    }
}
