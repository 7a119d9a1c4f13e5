/*
 * Signals that the gift card with this number is not valid.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.errors

class InvalidGiftCardException(val cardNumber: String) : GiftCardException()
