/*
 * Answers whether a feature flag is on by turning each FeatureType into a feature name and
 * checking the Feature the repository returns for that name. getFeature picks the name, and
 * getFeatureValue applies the rules. A missing feature is off, and one that does not vary by
 * cinema is on. One that varies by cinema is on only for a listed cinema id. WATCHLIST needs three
 * names, so their three answers are combined.
 */
package nz.co.garlerex.android.movie.abc.feature.featuremanager

import io.reactivex.rxkotlin.Observables
import io.reactivex.Single
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager.FeatureType

class FeatureManagerImpl @Inject constructor(private val featureManagerRepository: FeatureManagerRepository) : FeatureManager {
    // Features
    private companion object {
        val getHelpNameValue = "Connect.Mobile.GetHelp"
        val bookingFeeAppliedNameValue = "Connect.Mobile.Order.BookingFeeOverride"
        val socialSignOnNameValue = "Connect.Loyalty.JwtAuthentication"
        val recommendationsConcessionsNameValue = "Connect.Mobile.Recommendations.Concessions"
        val recommendationsFilmsNameValue = "Connect.Mobile.Recommendations.Films"
        val recommendationsCinemasNameValue = "Connect.Mobile.Recommendations.Cinemas"
        val paymentMethodsNameValue = "Connect.Mobile.PaymentMethods"
        val loyaltySessionTokenNameValue = "Connect.Authentication.LoyaltySessionToken"
        val watchlistGetFeatureNameValue = "Connect.Loyalty.Watchlist.Get"
        val watchlistAddFeatureNameValue = "Connect.Loyalty.Watchlist.Add"
        val watchlistDeleteFeatureNameValue = "Connect.Loyalty.Watchlist.Delete"
        val openIdConnect = "Connect.Mobile.ConnectJwtAuthenticationFallback"
        val appLaunchScreenFeatureName = "Connect.Mobile.AppLaunch"
    }

    /**
     * Example: a feature that varies by cinema with ids ["12", "34"] yields true for cinemaId "34"
     * and false for "56" or null.
     */
    private fun getFeatureValue(featureName: String, cinemaId: String?): Single<Boolean> {
        return featureManagerRepository.getFeature(featureName).map { optionalFeature ->
            if (optionalFeature.isPresent) {
                val feature = optionalFeature.get()

                if (!feature.availabilityVariesByCinema) {
                    return@map true
                }

                if (cinemaId == null) {
                    return@map false
                }

                // A null id array counts as no cinema listed, so the result is false.
                if (feature.perCinemaAvailabilityCinemaIds ?.any { id -> id == cinemaId } ?: false) {
                    return@map true
                }

                return@map false
            }

            // A feature absent from the list is treated as off.
            return@map false
        }
    }

    // The watchlist is only available when its get, add and delete features are all enabled
    private fun getWatchlist(cinemaId: String?): Single<Boolean> {
        // Each source is a Single turned into a one-item Observable, so combineLatest emits once
        // with all three values and singleOrError turns that back into a Single; an error from any
        // source fails the result.
        return Observables.combineLatest(
                        getFeatureValue(watchlistGetFeatureNameValue, cinemaId).toObservable(),
                        getFeatureValue(watchlistAddFeatureNameValue, cinemaId).toObservable(),
                        getFeatureValue(watchlistDeleteFeatureNameValue, cinemaId).toObservable()
                ).map { (r1, r2, r3) -> r1 && r2 && r3 }
                .singleOrError()
    }

    /**
     * Every branch returns, so a new FeatureType needs its own branch here and a name constant
     * above.
     */
    override fun getFeature(type: FeatureType, cinemaId: String?): Single<Boolean> {
        when (type) {
            FeatureType.GET_HELP -> {
                return getFeatureValue(getHelpNameValue, cinemaId)
            }

            FeatureType.BOOKING_FEE_OVERRIDE -> {
                return getFeatureValue(bookingFeeAppliedNameValue, cinemaId)
            }

            FeatureType.SOCIAL_SIGN_ON -> {
                return getFeatureValue(socialSignOnNameValue, cinemaId)
            }

            FeatureType.RECOMMENDATIONS_CONCESSIONS -> {
                return getFeatureValue(recommendationsConcessionsNameValue, cinemaId)
            }

            FeatureType.RECOMMENDATIONS_FILMS -> {
                return getFeatureValue(recommendationsFilmsNameValue, cinemaId)
            }

            FeatureType.RECOMMENDATIONS_CINEMAS -> {
                return getFeatureValue(recommendationsCinemasNameValue, cinemaId)
            }

            FeatureType.PAYMENT_METHODS -> {
                return getFeatureValue(paymentMethodsNameValue, cinemaId)
            }

            FeatureType.LOYALTY_SESSION_TOKEN -> {
                return getFeatureValue(loyaltySessionTokenNameValue, cinemaId)
            }

            FeatureType.AUTHENTICATION_V2 -> {
                // AUTHENTICATION_V2 is looked up under the openIdConnect name.
                return getFeatureValue(openIdConnect, cinemaId)
            }

            FeatureType.APP_LAUNCH -> {
                return getFeatureValue(appLaunchScreenFeatureName, cinemaId)
            }

            FeatureType.WATCHLIST -> return getWatchlist(cinemaId)
        }
    }

    /**
     * Returns the repository's list as it is, including features that have no FeatureType.
     */
    override fun getFeatures(): Single<List<Feature>> {
        return featureManagerRepository.getFeatures()
    }
}
