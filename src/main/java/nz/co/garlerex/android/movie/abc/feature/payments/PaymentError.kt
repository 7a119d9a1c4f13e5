package nz.co.garlerex.android.movie.abc.feature.payments

import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

/**
 * A payment the server refused, with its result code and the message to show.
 */
data class PaymentError(
    val resultCode: ResultCode,
    override val message: String,
    val paymentErrorCode: String?
) : Exception(message)
