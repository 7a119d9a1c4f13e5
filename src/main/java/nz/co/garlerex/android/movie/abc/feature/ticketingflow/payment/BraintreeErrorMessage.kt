/*
 * Holds the optional message text of a Braintree error.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

data class BraintreeErrorMessage(val message: String?)
