/*
 * Mixes two async styles: RxJava Singles for card payments and Braintree tokens, and jdeferred
 * Promises for external payments and the card wallet. An external payment takes two calls:
 * startExternalPayment first, then finishExternalPayment once the customer returns from the
 * provider.
 */
package nz.co.garlerex.android.movie.abc.feature.payments

import com.android.volley.VolleyError
import io.reactivex.Single
import nz.co.garlerex.android.framework.service.requests.StartExternalPaymentRequest
import nz.co.garlerex.android.movie.abc.appservice.ServiceError
import nz.co.garlerex.android.movie.abc.feature.payments.braintree.BraintreeToken
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPaymentApiModel
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.WalletCard
import org.jdeferred.Promise
import unnamed.StartExternalPaymentResponse

/**
 * Pays the order and completes it into a booking; the cinema server charges every payment.
 */
interface IPaymentService {
    /**
     * Completes the order paid by the given payments; fails with a PaymentException when the
     * server refuses one.
     */
    fun processPayment(payments: List<PartialPaymentApiModel>): Single<Booking>

    /** Starts paying the order on a provider's own page; the response gives where to send the customer. */
    fun startExternalPayment(paymentInfo: StartExternalPaymentRequest.ExternalPaymentInfo): Promise<StartExternalPaymentResponse, VolleyError, String>

    /** Completes the order once the provider's page has been paid. */
    fun finishExternalPayment(): Promise<Booking, Throwable, String>

    /**
     * Fetches the Braintree client token for the given cinema, which the Braintree SDK is set up
     * with.
     */
    fun requestBraintreeToken(cinemaId: String): Single<BraintreeToken>

    /** The cards in the member's card wallet; with useCache the wallet last read is used when there is one. */
    fun getLoyaltyCardWallet(useCache: Boolean): Promise<List<WalletCard>, ServiceError, String>
}
