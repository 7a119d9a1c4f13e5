/*
 * Carries a Long amount in cents with a card number and type, all required.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class QueryPaymentParametersRequest(
        val amountInCents: Long,
        val cardNumber: String,
        val cardType: String)
