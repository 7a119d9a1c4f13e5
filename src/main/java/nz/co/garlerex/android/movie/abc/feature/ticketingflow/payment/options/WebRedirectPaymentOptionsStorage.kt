/*
 * Per-cinema storage of payment methods, where getPaymentOptions reports absence as an error
 * Single.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import io.reactivex.Single

interface WebRedirectPaymentOptionsStorage {
    fun getPaymentOptions(cinemaId: String): Single<List<PaymentMethodModel>>
    fun setPaymentOptions(cinemaId: String, paymentMethods: List<PaymentMethodModel>)
}
