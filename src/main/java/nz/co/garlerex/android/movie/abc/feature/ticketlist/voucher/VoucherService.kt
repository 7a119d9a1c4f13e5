/*
 * Declares voucher validation and removal for callers, with flags selecting the V2 API and batch
 * removal.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher

import io.reactivex.Completable
import io.reactivex.Single

interface VoucherService {
    fun validateVoucher(barcode: String, pin: String?, useV2: Boolean): Single<List<VoucherTicketData>>
    fun removeVoucher(ticketId: String, batchEnabled: Boolean): Completable
}
