/*
 * Carries one booking payment as plain immutable values: two non-null integer amounts plus
 * optional card, tender and bank-reference details.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class BookingPaymentEntity(
        val billingValueCents: Int,
        val orderPaymentAmount: Int,
        val cardName: String?,
        val maskedCardNumber: String?,
        val cardType: String?,
        val tenderCategory: String?,
        val bankReference: String?,
        val cardExpiryMonth: String?,
        val cardExpiryYear: String?
)
