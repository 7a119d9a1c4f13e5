/*
 * Voucher validation result, where both the ticket type list and remaining redemptions may be
 * null.
 */
package nz.co.garlerex.android.framework.service.requests

data class ValidateTicketVoucherResponse(
    val ticketTypes: List<ValidateTicketVoucherTicketTypeEntity>?,
    val numberOfRedemptionsRemaining: Int?
)
