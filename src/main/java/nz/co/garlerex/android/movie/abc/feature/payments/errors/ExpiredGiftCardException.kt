/*
 * Signals that the gift card with this number has expired.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.errors

class ExpiredGiftCardException(val cardNumber: String) : GiftCardException()
