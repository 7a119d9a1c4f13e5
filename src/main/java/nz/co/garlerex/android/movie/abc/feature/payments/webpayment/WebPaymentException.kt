/*
 * Wraps a WebPaymentActivity.Result so that outcome can be thrown as an exception.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.webpayment

class WebPaymentException(
    val result: WebPaymentActivity.Result
): Exception()
