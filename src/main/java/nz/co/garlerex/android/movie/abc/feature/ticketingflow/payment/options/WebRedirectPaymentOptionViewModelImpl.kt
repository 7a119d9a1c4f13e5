/*
 * Offers a web-redirect payment option in the ticketing flow. configure must run first, because it
 * sets the provider, title and identifier. proceedWithWeb then chains three steps into one Single:
 * it starts an external payment with the payment service, opens the returned page through the
 * navigation controller, and finishes the payment to get the Booking.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import com.google.inject.Inject
import io.reactivex.Single
import nz.co.garlerex.android.framework.service.requests.StartExternalPaymentRequest
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.payments.IPaymentService
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment
import nz.co.garlerex.android.movie.abc.feature.payments.webpayment.WebPaymentException
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.utils.asRx

class WebRedirectPaymentOptionViewModelImpl @Inject constructor(
    private val navigationController: NavigationController,
    protected val paymentService: IPaymentService,
    val stringResources: StringResources
) : PaymentOptionViewModel(
    stringResources.getString(R.string.credit_card_payment_heading),
    "webRedirect",
    PaymentOptionType.WEB
), WebRedirectPaymentOptionViewModel {

    override val isWebPayment = true

    override val supportsPartialPayment = false

    /**
     * Only configure sets this, so calling proceedWithWeb before configure throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webPaymentProvider: String

    override fun configure(paymentMethod: PaymentMethodModel) {
        // A null display name keeps the heading passed to the base class.
        paymentMethod.displayName?.let { title = it }
        webPaymentProvider = paymentMethod.cardType
        // The id makes identifiers differ per method: id 7 gives "webRedirect 7".
        identifier = "webRedirect ${paymentMethod.id}"
    }

    /**
     * The option is available for any total, including zero.
     */
    override fun getUpdatedAvailability(totalCostInCents: Long) = true

    override fun proceedWithWeb(approvedPartialPaymentMethods: Collection<PartialPayment>, totalCostInCents: Long): Single<Booking> {
        // The return link is the app's scheme resource followed by ://webpayment/callback.
        val info = StartExternalPaymentRequest.ExternalPaymentInfo(
            provider = webPaymentProvider,
            returnLink = "${stringResources.getString(R.string.web_payment_scheme)}://webpayment/callback",
            shouldDelayRefund = false,
            usePartialPayments = null
        )

        // A missing redirect URL, or any exception thrown inside either flatMap, ends the Single
        // with an error, because RxJava routes mapper exceptions to onError.
        val urlSingle = asRx { paymentService.startExternalPayment(info) }.flatMap { response ->
            navigationController.showWebPayment(
                paymentUrl = response.redirectUrl ?: throw IllegalStateException("No payment page to open"),
                proceedIfSuccessful = true
            )
        }.flatMap { result ->
            if (result.error != null) {
                // An error in the web page result stops the chain here, so finishExternalPayment
                // runs only after a result with no error.
                throw WebPaymentException(result)
            }

            asRx { paymentService.finishExternalPayment() }
        }
        return urlSingle
    }
}
