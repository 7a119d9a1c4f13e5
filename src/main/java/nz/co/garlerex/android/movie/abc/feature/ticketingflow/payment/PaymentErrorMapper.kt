/*
 * Converts between PaymentException and PaymentError in both directions. The first function
 * returns null if the exception, its error code or its message is null. The second maps three
 * result codes to exception reasons and returns null for any other code.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import nz.co.garlerex.android.movie.abc.feature.payments.PaymentError
import nz.co.garlerex.android.movie.abc.feature.payments.errors.PaymentException
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

fun PaymentException?.toPaymentError(): PaymentError? {
    return this?.let {
        this.errorCode?.let { errorCode ->
            this.message?.let { message -> PaymentError(errorCode, message, null) }
        }
    }
}

fun PaymentError.toPaymentException(): PaymentException? {
    return when (resultCode) {
        ResultCode.UnexpectedError -> PaymentException(PaymentException.Reason.UNEXPECTED_ERROR)
        ResultCode.PaymentDeclined -> PaymentException(PaymentException.Reason.PAYMENT_DECLINED)
        ResultCode.PostChargeCommitError -> PaymentException(PaymentException.Reason.POST_CHARGE_ERROR)
        else -> null
    }
}
