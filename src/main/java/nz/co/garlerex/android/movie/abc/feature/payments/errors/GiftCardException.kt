/*
 * Sealed base for gift-card failures, so a when can be exhaustive.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.errors

sealed class GiftCardException : Exception()
