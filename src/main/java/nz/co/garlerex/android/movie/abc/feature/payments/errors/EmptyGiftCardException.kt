/*
 * Signals that the gift card with this number holds no balance.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.errors

class EmptyGiftCardException(val cardNumber: String) : GiftCardException()
