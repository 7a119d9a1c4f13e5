/*
 * Abstraction giving the web-redirect payment methods to offer for a cinema.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import io.reactivex.Single

interface WebRedirectPaymentOptionsService {
    fun getAvailablePaymentMethods(cinemaId: String): Single<List<PaymentMethodModel>>
}
