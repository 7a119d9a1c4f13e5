/*
 * Keeps payment methods per cinema id in memory and serves as the storage behind the repository.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import io.reactivex.Single

class WebRedirectPaymentOptionsCache : WebRedirectPaymentOptionsStorage {
    private val cache = mutableMapOf<String, List<PaymentMethodModel>>()

    override fun getPaymentOptions(cinemaId: String): Single<List<PaymentMethodModel>> {
        return if (cache.containsKey(cinemaId)) {
            Single.just(cache.getValue(cinemaId))
        } else {
            // A miss is reported as an error, which sends the repository to the API. A stored
            // empty list counts as a hit.
            Single.error(NoSuchElementException())
        }
    }

    override fun setPaymentOptions(cinemaId: String, paymentMethods: List<PaymentMethodModel>) {
        cache[cinemaId] = paymentMethods
    }
}
