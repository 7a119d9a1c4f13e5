/*
 * Exception carrying a tip amount in cents, typed as an IllegalStateException.
 */
package nz.co.garlerex.android.movie.abc.feature.tip

data class TipExceedMaximumException(val tipInCents: Long) : IllegalStateException()
