/*
 * Declares voucher lookup, validation and removal calls, each returning an RxJava Single or
 * Completable.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher

import io.reactivex.Completable
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.order.Order
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketType

interface VoucherRepository {
	fun getTicketsForBarcode(barcode: String, sessionId: String, cinemaId: String): Single<List<TicketType>>

    /**
     * V1 also takes an area category code and yields an Order, while V2 yields ticket type codes
     * and remaining redemptions.
     */
    fun validateTicketVoucherV1(barcode: String, pin: String?, ticketingSessionId: String, cinemaId: String, areaCategoryCode: String?): Single<Order>

    fun validateTicketVoucherV2(barcode: String, pin: String?, ticketingSessionId: String, cinemaId: String): Single<TicketVoucherValidationModel>

	fun removeVoucher(ticketId: String, indexingSessionId: String): Completable
}
