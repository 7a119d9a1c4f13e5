/*
 * Loads web-redirect payment methods for a cinema, using stored results when present. Otherwise it
 * fetches them from the mobile API with the connectivity token, maps them to domain models and
 * stores them for later calls.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import com.google.inject.Inject
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.mobileApi.models.PaymentMethodEntity
import nz.co.garlerex.android.movie.mobileApi.models.PaymentMethodsRequest
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi

class WebRedirectPaymentOptionsRepositoryImpl @Inject constructor(
    val mobileApi: MobileApi,
    val storage: WebRedirectPaymentOptionsStorage,
    val vistaSettings: ConnectivitySettings
) : WebRedirectPaymentOptionsRepository {

    /**
     * Keeps only entities with a non-null card type and id whose payment type string equals
     * "REDIRECT". For example, a REDIRECT entity with id 5, one with a null id and one typed
     * "CARD" yield one model.
     */
    private fun mapToDomain(paymentMethods: List<PaymentMethodEntity>): List<PaymentMethodModel> {
        val resultList = paymentMethods.mapNotNull {
            val cardType = it.cardType
            val id = it.id
            if (cardType != null && id != null) {
                val webPaymentType = "REDIRECT"
                if (it.paymentTypeString == webPaymentType) {
                    PaymentMethodModel(id = id, displayName = it.displayName, cardType = cardType)
                } else null
            }
            else {
                null
            }
        }

        return resultList
    }

    override fun getAvailablePaymentMethods(cinemaId: String): Single<List<PaymentMethodModel>> {
        // Any storage error, not only a miss, falls back to the API. Nothing is stored if the API
        // call or the mapping fails, so the next call fetches again.
        return storage.getPaymentOptions(cinemaId)
            .onErrorResumeNext {
                mobileApi.getPaymentMethods(PaymentMethodsRequest(cinemaId, vistaSettings.connectApiToken))
                    .map { mapToDomain(it) }
                    .doOnSuccess { paymentMethods ->
                        storage.setPaymentOptions(cinemaId, paymentMethods)
                    }
            }
    }
}
