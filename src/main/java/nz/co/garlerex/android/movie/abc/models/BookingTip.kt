/*
 * Wraps a tip amount in cents that may be null.
 */
package nz.co.garlerex.android.movie.abc.models

data class BookingTip(val amountInCents: Int?)
