/*
 * Wraps an optional order confirmation request.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class PaymentRequest(
    val paymentRequest: ConfirmOrderRequest? = null) {
    /**
     * Because it is declared in the body, equals, hashCode and copy ignore it.
     */
    var mergeChildren = true
}
