/*
 * Declares feature flag lookups: getFeature answers whether one FeatureType is enabled, optionally
 * for a cinema (null by default), and getFeatures returns the full list.
 */
package nz.co.garlerex.android.movie.abc.feature.featuremanager

import io.reactivex.Single

interface FeatureManager {

    enum class FeatureType {
        GET_HELP,
        BOOKING_FEE_OVERRIDE,
        SOCIAL_SIGN_ON,
        RECOMMENDATIONS_CONCESSIONS,
        RECOMMENDATIONS_FILMS,
        RECOMMENDATIONS_CINEMAS,
        PAYMENT_METHODS,
        LOYALTY_SESSION_TOKEN,
        AUTHENTICATION_V2,
        WATCHLIST,
        APP_LAUNCH
    }

    fun getFeature(type: FeatureType, cinemaId: String? = null): Single<Boolean>

    fun getFeatures(): Single<List<Feature>>
}
