/*
 * Holds a booking's payment details as plain values; cardExpiry joins the year, then the month,
 * then a fixed day "01".
 */
package nz.co.garlerex.android.movie.abc.models

/**
 * The month string must already be two digits to yield the eight-character format.
 */
data class BookingPayment(
        val billingValueCents: Int,
        val orderPaymentAmount: Int,
        val cardName: String?,
        val maskedCardNumber: String?,
        val cardType: String?,
        val tenderCategory: String?,
        val bankReference: String?,
        val cardExpiryMonth: String?,
        val cardExpiryYear: String?
) {
    /**
     * a string representation of the expiry in 'yyyyMMdd' format
     */
    fun cardExpiry(): String = "${cardExpiryYear}${cardExpiryMonth}01"
}
