package nz.co.garlerex.android.movie.mobileApi.models

/**
 * Refunds a booking, to the gift card when a number is given, else to the way it was paid.
 */
data class RefundBookingRequest(val cinemaId: String?, val userSessionId: String?, val giftCardNumber: String?)
