/*
 * Pays for a booking with the OCBC app through a QR-based external payment, and partial payments
 * are not allowed. It starts the payment, reads a QR string and transaction number from the launch
 * data, and builds an app URI from them. If the OCBC app is installed it launches that URI. It
 * then waits for the order state to report IDLE, or fails if the app returns to the foreground
 * first. Finishing is tried up to three times, with two seconds between attempts. If the app is
 * missing, the store listing is opened instead and the Single fails with OcbcAppNotFoundError.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import android.content.pm.PackageManager
import android.net.Uri

import android.app.Activity
import com.google.inject.Inject

import io.reactivex.Single

import java.util.concurrent.TimeUnit

import nz.co.garlerex.android.framework.service.requests.StartExternalPaymentRequest
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.VistaApplication
import nz.co.garlerex.android.movie.abc.dataprovider.data.OcbcPaymentStatus
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.payments.PaymentService
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment
import nz.co.garlerex.android.movie.abc.feature.payments.webpayment.WebPaymentActivity
import nz.co.garlerex.android.movie.abc.feature.payments.webpayment.WebPaymentException
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.OcbcAppNotFoundError
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.utils.asRx

class OcbcPaymentOptionViewModelImpl @Inject constructor(
    private val paymentService: PaymentService,
    private val navigationController: NavigationController,
    private val orderState: OrderState,
    private val stringResources: StringResources
) : PaymentOptionViewModel(title = "OCBC Pay Anyone", identifier = "ocbc", type = PaymentOptionType.OCBC), OcbcPaymentOptionViewModel {

    override val supportsPartialPayment = false

    /**
     * The template takes three `%s` values in order: the URL-encoded QR string, the transaction
     * number, and this app's package name. The callback scheme comes from the `web_payment_scheme`
     * string resource, followed by "://qrpaystatus".
     */
    private val ocbcAppBaseUri = "ocbcpao://readQR?QRString=%s&transactionID=%s&appID=%s&intentAction=android.intent.action.SEND&urlscheme=" + stringResources.getString(R.string.web_payment_scheme) + "://qrpaystatus"

    override val isWebPayment = true

    override fun proceedWithWeb(approvedPartialPaymentMethods: Collection<PartialPayment>, remainingPaymentAmount: Long): Single<Booking> {
        // As with other whole-amount options, a prior partial payment is rejected by throwing,
        // before any request is made.
        if (approvedPartialPaymentMethods.isNotEmpty()) {
            throw IllegalStateException("Ocbc payment does not support partial payment")
        }

        val startRequest = StartExternalPaymentRequest.ExternalPaymentInfo(
                // TODO: pull this into a string resources
                paymentType = "OcbcNetsQRMobile",
                returnUrlTemplate = "vistacinema://webpayment/callback",
                remotePaymentRequired = true
        )

        // Unlike Masterpass, this request sets remotePaymentRequired to true. The needed values
        // come back in applicationLaunchData rather than as a redirect URL.
        return asRx { paymentService.startExternalPayment(startRequest) }
                .map {
                    // parse result
                    val qrString = it.applicationLaunchData.orEmpty().firstOrNull { it.key == "TxnIdentifier" }?.value
                            ?: throw IllegalStateException("can not retrieve qr code")

                    val transNo = it.applicationLaunchData.orEmpty().firstOrNull { it.key == "PaymentTransNo" }?.value
                            ?: throw IllegalStateException("can not retrieve trans no")

                    buildOcbcUri(qrString, transNo)
                }
                .flatMap {
                    // The installed check runs only after the payment has started, so a missing
                    // app still leaves a started payment behind the returned error.
                    if (checkForOcbcApp()) {
                        openOcbc(it)
                    } else {
                        requestOcbc()
                        val ocbcAppNotFoundError = OcbcAppNotFoundError()
                        Single.error<Booking>(ocbcAppNotFoundError)
                    }
                }
    }

    /**
     * The OCBC app and the store are both launched from the current foreground activity; if there
     * is none, the call throws.
     */
    private fun currentActivity(): Activity =
            VistaApplication.getCurrent()?.currentActivity ?: throw IllegalStateException("No screen to open the OCBC app from")

    private fun requestOcbc() {
        navigationController.openPlayStore("https://play.google.com/store/apps/details?id=com.ocbc.pay", currentActivity())
    }

    private fun openOcbc(uri: String): Single<Booking> {
        navigationController.openPlayStore(uri, currentActivity())

        // Whichever comes first ends the wait: an IDLE status from the order state, or a
        // foreground event that raises WebPaymentException. If the order state completes without
        // any emission, singleOrError fails.
        return orderState.ocbcPaymentCompleted
                .filter { it == OcbcPaymentStatus.IDLE }
                // Returning to the foreground cancels the payment
                .mergeWith(VistaApplication.getCurrent()!!.foregroundObservable.map {
                    throw WebPaymentException(WebPaymentActivity.createResult(resultCode = WebPaymentActivity.RESULT_CODE_INTERRUPTED, resultIntent = null))
                })
                .take(1)
                .singleOrError()
                .flatMap {
                    finishWithRetryAndDelay()
                }
    }

    private fun finishWithRetryAndDelay(): Single<Booking> {
        // The timer is cold, so each retry subscribes again and waits a fresh 2 seconds. In total
        // there are at most three finish attempts, roughly 0, 2 and 4 seconds after the first.
        val delaySingle = Single.timer(2, TimeUnit.SECONDS)

        return finishExtenal()
                .onErrorResumeNext {
                    delaySingle.flatMap {
                        finishExtenal()
                    }
                }
                .onErrorResumeNext {
                    delaySingle.flatMap {
                        finishExtenal()
                    }
                }
    }

    private fun finishExtenal(): Single<Booking> =
            asRx { paymentService.finishExternalPayment() }

    private fun buildOcbcUri(qrString: String, transactionId: String): String {
        // Only the QR string is encoded. The transaction number and package name go into the URI
        // unchanged.
        val qrEncodedString = Uri.encode(qrString)
        return String.format(ocbcAppBaseUri, qrEncodedString, transactionId, VistaApplication.getCurrent()!!.packageName)
    }

    private fun checkForOcbcApp() = try {
        val ocbcPackageName = "com.ocbc.pay"
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that case is mapped to false. A missing application instance also yields false.
        VistaApplication.getCurrent()?.packageManager?.getPackageInfo(ocbcPackageName, 0) != null
    } catch (nameNotFound: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Availability does not depend on the remaining amount; this option is always offered.
     */
    override fun getUpdatedAvailability(remainingPaymentAmount: Long) = true
}
