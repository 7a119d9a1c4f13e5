/*
 * Wraps an optional BraintreeErrorMessage as its error field.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

data class BraintreeErrorModel(val error: BraintreeErrorMessage?)
