/*
 * Checks the return URL first and then completes the order through the payment service's
 * external-payment finish. No payment details are sent, since Masterpass has already taken the
 * payment.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.masterpass

import android.net.Uri
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.feature.payments.IPaymentService
import nz.co.garlerex.android.movie.abc.models.Booking
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

/**
 * Masterpass reports the outcome in the return URL's mpstatus; a paired wallet also sends its
 * pairing token, which is kept for the next payment.
 */
class MasterPassService @Inject constructor(
    private val paymentService: IPaymentService,
    private val masterPassStorage: IMasterPassStorage
) : IMasterPassService {

    override fun finishRedirectPayment(returnUrl: String): Promise<Booking, Throwable, String> {
        val uri = Uri.parse(returnUrl)
        val status = uri.getQueryParameter("mpstatus")
        // A missing mpstatus counts as success. Any value other than success rejects at once,
        // without contacting the server and without saving a pairing token.
        if (status != null && status != "success") {
            return DeferredObject<Booking, Throwable, String>()
                .reject(IllegalStateException("Masterpass payment $status")).promise()
        }
        // The pairing token is saved before completing, and only when it is not blank, so a return
        // without one keeps the earlier pairing.
        uri.getQueryParameter("pairing_token")?.takeIf { it.isNotBlank() }?.let { masterPassStorage.lat = it }
        return paymentService.finishExternalPayment()
    }
}
