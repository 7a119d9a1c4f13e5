/*
 * Carries a Braintree failure message and whether the user cancelled.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

class BraintreeException(message: String?, val userCanceled: Boolean = false) : Exception(message)
