package nz.co.garlerex.android.movie.mobileApi.models

/**
 * Completes the order of the user session: who the customer is, how it is paid, and where to
 * notify the device about the booking.
 */
data class ConfirmOrderRequest(
    val userSessionId: String?,
    val customerFirstName: String?,
    val customerLastName: String?,
    val customerEmail: String?,
    val customerPhone: String?,
    val paymentInfoCollection: List<PaymentInfoEntity>?,
    val performPayment: Boolean = true,
    val returnPrintStream: Boolean = false,
    val notificationInfo: NotificationInfoEntity? = null
)
