/*
 * Decides which web-redirect payment methods a cinema offers, based on the payment settings and
 * the PAYMENT_METHODS feature flag. It asks the repository only when both allow it.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import com.google.inject.Inject
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentMethod
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager

class WebRedirectPaymentOptionsServiceImpl @Inject constructor(
    private val featureManager: FeatureManager,
    private val repository: WebRedirectPaymentOptionsRepository,
    private val paymentSettings: PaymentSettings
) : WebRedirectPaymentOptionsService {

    override fun getAvailablePaymentMethods(cinemaId: String): Single<List<PaymentMethodModel>> {
        val isWebPayment = paymentSettings.paymentMethod == PaymentMethod.WEB
        // Non-web settings return an empty list without asking the feature manager.
        if (!isWebPayment) return Single.just(emptyList())

        // With the flag off, the fallback model has id -1 and no display name. The view model then
        // keeps its default heading and gets the identifier "webRedirect -1".
        return featureManager.getFeature(FeatureManager.FeatureType.PAYMENT_METHODS).flatMap { enabled ->
            if (enabled) repository.getAvailablePaymentMethods(cinemaId)
            else {
                // feature disabled: a single payment method using the web payment provider from the settings
                Single.just(listOf(PaymentMethodModel(id = -1, displayName = null, cardType = paymentSettings.webPaymentProvider)))
            }
        }
    }
}
