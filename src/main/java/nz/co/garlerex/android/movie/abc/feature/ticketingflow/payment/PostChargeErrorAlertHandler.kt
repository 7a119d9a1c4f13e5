/*
 * Function-typed error handler that logs each Throwable at error level through Timber.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import timber.log.Timber

class PostChargeErrorAlertHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error)
    }
}
