/*
 * Turns a failed confirm-order response into a PaymentException, and supplies the exception for a
 * failed start of an external payment.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import nz.co.garlerex.android.movie.abc.feature.payments.errors.PaymentException
import nz.co.garlerex.android.movie.mobileApi.models.ConfirmOrderErrorResponse

interface PaymentErrorParser {
    /** The failure the response reports; null when it is no failure. */
    fun checkPaymentResponseForErrors(response: ConfirmOrderErrorResponse): PaymentException?

    fun checkStartExternalPaymentResponseForErrors(): PaymentException
}
