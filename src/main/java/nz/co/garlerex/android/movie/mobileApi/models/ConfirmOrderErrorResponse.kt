/*
 * Holds a result code and nullable transaction number, with payment info, extended result code and
 * error description defaulting to null; every field is a var.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class ConfirmOrderErrorResponse(
    var result: ResultCode,
    var vistaTransNumber: String?,
    var paymentInfoCollection: Array<PaymentInfoEntity>? = null,
    var extendedResultCode: ExtendedResultCode? = null,
    var errorDescription: String? = null
) {
}
