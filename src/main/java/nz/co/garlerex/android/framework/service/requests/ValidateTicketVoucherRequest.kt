/*
 * Carries a voucher barcode, optional PIN, session and cinema for voucher validation.
 */
package nz.co.garlerex.android.framework.service.requests

data class ValidateTicketVoucherRequest(
    val barcode: String,
    val pin: String?,
    val sessionId: String,
    val cinemaId: String
)
