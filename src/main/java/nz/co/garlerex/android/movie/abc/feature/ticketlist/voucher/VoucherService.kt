package nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher

import unnamed.de2
import unnamed.ze2

/**
 * Callers pass the seat and financial-transaction state so the voucher flow can react to them.
 */
interface VoucherService {
    fun validateVoucher(barcode: String, pin: String, hasSelectedSeat: Boolean): ze2<List<VoucherTicketData>>
    fun removeVoucher(ticketId: String, hasFinancialTransaction: Boolean): de2
}
