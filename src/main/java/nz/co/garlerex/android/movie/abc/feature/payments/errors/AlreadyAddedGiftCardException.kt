/*
 * Signals that the gift card with this number was already added.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.errors

class AlreadyAddedGiftCardException(val cardNumber: String) : GiftCardException()
