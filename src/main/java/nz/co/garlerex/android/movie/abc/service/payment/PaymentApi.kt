package nz.co.garlerex.android.movie.abc.service.payment

import nz.co.garlerex.android.movie.abc.feature.payments.braintree.BraintreeTokenEntity

import io.reactivex.Single

/**
 * The interface abstraction for making calls to the mobile Payments API.
 */
interface PaymentApi {

    /**
     * Gets the payment access token for the transaction with the specified cinema and provider.
     *
     * @param cinemaId The cinema id.
     * @param paymentTokenType The type of payment token.
     * @return A single for the braintree token.
     */
    fun requestPaymentAccessToken(cinemaId: String, paymentTokenType: String): Single<BraintreeTokenEntity>
}
