/*
 * Function-typed handler that fits wherever a (Throwable) -> Unit is expected.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

class ClearPaymentFormErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Errors are ignored
    }

}
