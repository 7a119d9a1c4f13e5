/*
 * Holds a non-null title and message for a payment error dialog.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

data class PaymentErrorDialog(val title: String, val message: String)
