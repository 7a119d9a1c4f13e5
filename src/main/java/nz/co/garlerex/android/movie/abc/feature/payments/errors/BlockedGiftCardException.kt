package nz.co.garlerex.android.movie.abc.feature.payments.errors

/**
 * The gift card checks are blocked for now: too many attempts were made.
 */
class BlockedGiftCardException : GiftCardException()
