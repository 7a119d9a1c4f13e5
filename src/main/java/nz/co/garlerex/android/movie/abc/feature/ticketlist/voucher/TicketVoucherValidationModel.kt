/*
 * Pairs a list of ticket type codes with a remaining redemption count.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher

data class TicketVoucherValidationModel(
        val ticketTypeCodes: List<String>,
        val numberOfRedemptionsRemaining: Int
)
