package nz.co.garlerex.android.movie.mobileApi.models

/**
 * Voucher product codes are requested by default, and OVV comp tickets are excluded unless asked
 * for.
 */
data class GetTicketsRequest(
    val cinemaId: String,
    val sessionId: String,
    val userSessionId: String,
    val returnDiscountInfo: Boolean,
    val salesChannelFilter: String,
    val includeProductCodeForVouchers: Boolean = true,
    val includeOVVCompTickets: Boolean = false
)
