/*
 * Signals an unrecognised failure for the gift card with this number.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.errors

class UnknownGiftCardException(val cardNumber: String) : GiftCardException()
