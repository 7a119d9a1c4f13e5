/*
 * Abstraction returning the web-redirect payment methods offered for a cinema.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import io.reactivex.Single

interface WebRedirectPaymentOptionsRepository {
    fun getAvailablePaymentMethods(cinemaId: String): Single<List<PaymentMethodModel>>
}
