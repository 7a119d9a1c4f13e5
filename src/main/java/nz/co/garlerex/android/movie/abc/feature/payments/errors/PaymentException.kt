/*
 * Carries a payment failure's reason with optional server codes and a message. The companion
 * factories fix the reason and fill only the codes that fit it.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.errors

import nz.co.garlerex.android.movie.mobileApi.models.ExtendedResultCode
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

data class PaymentException(
    val reason: Reason,
    val errorCode: ResultCode? = null,
    val extendedResultCode: ExtendedResultCode? = null,
    val paymentErrorCode: String? = null,
    override val message: String? = null
) : Exception(message) {

    companion object {

        /**
         * This is the only factory that sets extendedResultCode, and it always leaves
         * paymentErrorCode null.
         */
        fun unexpectedError(
            resultCode: ResultCode,
            extendedResultCode: ExtendedResultCode,
            message: String?
        ): PaymentException = PaymentException(
            Reason.UNEXPECTED_ERROR,
            resultCode,
            extendedResultCode,
            null,
            message
        )

        /**
         * Leaves extendedResultCode null. Because paymentErrorCode has a default but message does
         * not, a caller that skips paymentErrorCode must pass message by name.
         */
        fun paymentDeclined(
            resultCode: ResultCode,
            paymentErrorCode: String? = null,
            message: String?
        ): PaymentException =
            PaymentException(Reason.PAYMENT_DECLINED, resultCode, null, paymentErrorCode, message)

        /**
         * Has the same fields as paymentDeclined, but the reason marks a failure that came after
         * the charge.
         */
        fun postChargeError(
            resultCode: ResultCode,
            paymentErrorCode: String? = null,
            message: String?
        ): PaymentException =
            PaymentException(Reason.POST_CHARGE_ERROR, resultCode, null, paymentErrorCode, message)
    }

    enum class Reason {
        UNEXPECTED_ERROR,
        PAYMENT_DECLINED,
        POST_CHARGE_ERROR
    }
}
