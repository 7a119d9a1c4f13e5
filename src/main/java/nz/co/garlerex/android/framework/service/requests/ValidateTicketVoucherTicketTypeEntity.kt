/*
 * A single ticket type within a voucher validation result, identified by a nullable code.
 */
package nz.co.garlerex.android.framework.service.requests

data class ValidateTicketVoucherTicketTypeEntity(
    val ticketTypeCode: String?
)
