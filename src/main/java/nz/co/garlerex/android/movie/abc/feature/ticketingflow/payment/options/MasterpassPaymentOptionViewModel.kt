/*
 * Pays for a booking through Masterpass as a web payment, with no partial payments allowed. It
 * asks the payment service to start an external payment, then opens the returned redirect page in
 * the web payment screen. Once that page returns, it hands the return URL to the Masterpass
 * service to finish the payment and produce the booking. Whether the provider may offer pairing
 * depends on whether a member is logged in and whether Masterpass storage already holds a `lat`
 * value.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import com.google.inject.Inject

import io.reactivex.Single

import nz.co.garlerex.android.framework.service.KeyValuePair
import nz.co.garlerex.android.framework.service.requests.StartExternalPaymentRequest
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.payments.IPaymentService
import nz.co.garlerex.android.movie.abc.feature.payments.masterpass.IMasterPassService
import nz.co.garlerex.android.movie.abc.feature.payments.masterpass.IMasterPassStorage
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment
import nz.co.garlerex.android.movie.abc.feature.payments.webpayment.WebPaymentException
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.utils.asRx

/**
 * The heading string is resolved once, at construction, to form the option title; the identifier
 * "masterpass" and the MASTERPASS type come from this class.
 */
class MasterpassPaymentOptionViewModel @Inject constructor(
        private val stringResources: StringResources,
        private val loyaltyService: LoyaltyService,
        internal val masterPassService: IMasterPassService,
        private val masterPassStorage: IMasterPassStorage,
        private val paymentService: IPaymentService,
        private val navigationController: NavigationController) : PaymentOptionViewModel(title = stringResources.getString(R.string.masterpass_heading), identifier = "masterpass", type = PaymentOptionType.MASTERPASS), IMasterpassPaymentOptionViewModel {
    override val supportsPartialPayment = false
    override val isWebPayment = true

    override fun proceedWithWeb(approvedPartialPaymentMethods: Collection<PartialPayment>, remainingPaymentAmount: Long): Single<Booking> {

        // Masterpass must pay the whole remaining amount, so any earlier approved partial payment
        // is rejected at once with an exception rather than a failed Single.
        if (approvedPartialPaymentMethods.isNotEmpty()) {
            throw IllegalStateException("Masterpass payment does not support partial payment")
        }

        // Pairing is offered only to a logged-in member whose stored `lat` is blank. For example,
        // a logged-in member with an empty `lat` sends "true", while a guest sends "false".
        val pairingAllowed = if (loyaltyService.isMemberLoggedIn() && masterPassStorage.lat.isBlank()) "true" else "false"

        val externalPaymentInfo = StartExternalPaymentRequest.ExternalPaymentInfo(
                paymentType = "MasterPass",
                returnUrlTemplate = "vistacinema://webpayment/callback",
                providerSpecificParameters = listOf(
                        KeyValuePair("PAIRING_ALLOWED", pairingAllowed)),
                remotePaymentRequired = false)

        // Starting the payment yields a redirect URL that is opened in the web payment screen. The
        // back button can still dismiss that screen. If no redirect URL comes back, the Single
        // fails before any screen opens.
        val result = asRx { paymentService.startExternalPayment(externalPaymentInfo) }.flatMap { navigationController.showWebPayment(it.redirectUrl ?: throw IllegalStateException("No Masterpass page to open"), preventDismissOnBack = false) }
                .flatMap {
                    // A failed or incomplete web payment is reported as WebPaymentException
                    if (it.error != null || it.returnUrl == null) {
                        throw WebPaymentException(it)
                    }
                    // The full return URL, query included, is passed to the Masterpass service,
                    // and its result becomes the booking.
                    asRx { masterPassService.finishRedirectPayment(it.returnUrl.toString()) }
                }

        return result
    }

    /**
     * Availability ignores the remaining amount, so this option is always offered.
     */
    override fun getUpdatedAvailability(remainingPaymentAmount: Long) = true
}
