/*
 * Validates a scanned voucher barcode and optional PIN against the current order, returning the
 * ticket types it can be redeemed for, and removes voucher tickets from the order. validateVoucher
 * picks one of two flows. V1 fetches the ticket types allowed for the barcode, caches the unknown
 * ones as redemption tickets, then validates using the first type's area category. V2 validates in
 * one call and checks how many redemptions remain. Both flows read session and cinema ids from the
 * shared OrderState, and removal updates that same state.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher

import com.google.inject.Inject
import io.reactivex.Completable
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.order.Order
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketTypeRepository
import nz.co.garlerex.android.movie.abc.utils.removeTicket
import nz.co.garlerex.android.movie.mobileApi.models.ResponseError

class VoucherServiceImpl @Inject constructor(
        private val voucherRepository: VoucherRepository,
        private val ticketTypeRepository: TicketTypeRepository,
        private val orderState: OrderState) : VoucherService {

    private fun validateVoucherV1(barcode: String, pin: String?): Single<List<VoucherTicketData>> {
        // If the barcode yields an empty list, indexing element 0 throws inside flatMap and
        // reaches the subscriber as an error.
        return voucherRepository.getTicketsForBarcode(barcode, orderState.ticketingSessionId, orderState.cinemaId)
                .flatMap<Order> { validTicketTypesForBarcode ->
                    val selectedTicketTypeCode = validTicketTypesForBarcode[0]

                    //Add valid ticket types to cache (only if they don't already exist) and set redemption flag to true.
                    val newValidTicketTypes = validTicketTypesForBarcode
                            .filter { ticketTypeRepository.getTicketType(orderState.ticketingSessionId, it.ticketTypeCode) == null }
                            .onEach { it.isRedemptionTicket = true }

                    // Only types missing from the session cache are stored and flagged, so cached
                    // entries keep their existing redemption flag.
                    ticketTypeRepository.putTicketsForSession(orderState.ticketingSessionId, newValidTicketTypes)

                    // Validate one of the ticket types
                    voucherRepository.validateTicketVoucherV1(barcode = barcode,
                            pin = pin,
                            ticketingSessionId = orderState.ticketingSessionId,
                            cinemaId = orderState.cinemaId,
                            areaCategoryCode = selectedTicketTypeCode.areaCategoryCode)
                }
                .flatMap<List<VoucherTicketData>> { validationResponse ->
                    val voucherTicketData = validationResponse.tickets.find { it.ticket?.barcode == barcode && orderState.selectedTickets.none { selectedTicket -> selectedTicket.id == it.ticket?.id } }
                            ?.ticket
                            ?.let { listOf(VoucherTicketData(ticketId = it.id, ticketTypeCode = it.ticketTypeCode)) }
                    // Takes the first returned ticket with this barcode whose id is not already
                    // selected in the order, so each validation adds a different ticket; if none
                    // qualifies, the result is VoucherGeneralException.
                    voucherTicketData?.let { Single.just(it) } ?: Single.error(VoucherGeneralException())
                }
    }

    private fun validateVoucherV2(barcode: String, pin: String?): Single<List<VoucherTicketData>> {
        return voucherRepository.validateTicketVoucherV2(
                barcode = barcode,
                pin = pin,
                ticketingSessionId = orderState.ticketingSessionId,
                cinemaId = orderState.cinemaId)
                .flatMap<List<VoucherTicketData>> { validation ->
                    val alreadySelectedRedemptionTicketCount = orderState.selectedTickets.filter { it.barcode == barcode }.size
                    // For example, with 3 redemptions remaining and 2 selected tickets already
                    // using this barcode, 1 remains and validation succeeds; with 2 remaining and
                    // 2 selected, the result is 0 and VoucherMaxRedemptionsExceededException is
                    // emitted.
                    val remainingRedemptions = validation.numberOfRedemptionsRemaining - alreadySelectedRedemptionTicketCount
                    if (remainingRedemptions > 0) {
                        val validTicketTypeCodes = validation.ticketTypeCodes

                        // TODO Need to figure out a proper way when there is no ticket type code
                        if (validTicketTypeCodes == null || validTicketTypeCodes.isEmpty())
                            Single.error(VouchersDisallowedException())
                        else {
                            // Emits one entry per allowed ticket type code, with no ticket id
                            // because this flow returns only type codes.
                            Single.just(validTicketTypeCodes.map { VoucherTicketData(ticketId = null, ticketTypeCode = it) })
                        }
                    } else
                        Single.error(VoucherMaxRedemptionsExceededException())
                }
                .onErrorResumeNext {
                    // Only a ResponseError with status 400 becomes VoucherGeneralException; every
                    // other error, including the voucher exceptions raised above, passes through
                    // unchanged.
                    if (it is ResponseError && it.statusCode == 400)
                        Single.error(VoucherGeneralException())
                    else
                        Single.error(it)
                }
    }

    override fun validateVoucher(barcode: String, pin: String?, useV2: Boolean): Single<List<VoucherTicketData>> {
        return if (useV2) {
            validateVoucherV2(barcode, pin)
        } else {
            validateVoucherV1(barcode, pin)
        }
    }

    override fun removeVoucher(ticketId: String, batchEnabled: Boolean): Completable {
        // Defer makes the local removal run on subscription rather than when removeVoucher is
        // called.
        return if (orderState.isSeatFirstOrdering) {
            // In seat-first ordering the ticket is only removed from the order state.
            Completable.defer {
                orderState.removeTicket(ticketId)
                Completable.complete()
            }
        } else {
            // The ticket leaves the order state only after the remote removal completes, so a
            // failed call leaves it in place.
            voucherRepository.removeVoucher(ticketId, orderState.indexingSessionId)
                .doOnComplete { orderState.removeTicket(ticketId) }
        }
    }
}
