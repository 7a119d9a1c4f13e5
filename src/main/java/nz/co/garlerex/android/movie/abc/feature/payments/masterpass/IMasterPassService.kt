/*
 * Finishes a Masterpass payment from its return URL and delivers the booking through a jdeferred
 * Promise.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.masterpass

import nz.co.garlerex.android.movie.abc.models.Booking
import org.jdeferred.Promise

interface IMasterPassService {
    /**
     * Completes the order after Masterpass has sent the customer back to the return URL; fails
     * when the URL says the payment was cancelled or failed.
     */
    fun finishRedirectPayment(returnUrl: String): Promise<Booking, Throwable, String>
}
