/*
 * Runs the add-tickets step as one RxJava chain: build the request from OrderState, send it,
 * convert and store the returned order, apply any discounts and store again, then update deals.
 * Each stage starts only after the previous one succeeds. Any failure, including a refused result,
 * ends the Completable with that error and skips the remaining stages. Order state is read when
 * the chain is subscribed, not when addTickets is called.
 */
package nz.co.garlerex.android.movie.abc.appservice

import com.google.inject.Inject
import io.reactivex.Completable
import io.reactivex.Single
import nz.co.garlerex.android.framework.service.requests.AddTicketsRequest
import nz.co.garlerex.android.framework.service.requests.ThirdPartyMemberCardRequest
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.feature.deals.data.DealRepository
import nz.co.garlerex.android.movie.abc.feature.order.Order
import nz.co.garlerex.android.movie.abc.feature.order.toDomain
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.DiscountsRepository
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherTicketType
import nz.co.garlerex.android.movie.abc.service.restticketing.IRestTicketingApi
import nz.co.garlerex.android.movie.abc.service.tasks.RequestFactory
import nz.co.garlerex.android.movie.abc.utils.asRx
import nz.co.garlerex.android.movie.abc.utils.getAllDiscounts
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import unnamed.TicketCategory

class TicketingServiceImpl @Inject constructor(
    private val restTicketingApi: IRestTicketingApi,
    private val orderState: OrderState,
    private val orderStateService: IOrderStateService,
    private val discountsRepository: DiscountsRepository,
    private val dealRepository: DealRepository,
    private val userSessionProvider: UserSessionProvider,
    private val connectivitySettings: ConnectivitySettings
) : TicketingService {

    /**
     * fromCallable delays building the request until subscription, and an exception while building
     * becomes an error of the chain.
     */
    override fun addTickets(): Completable =
        Single.fromCallable { createAddTicketsRequest() }
            .flatMap { request -> asRx { restTicketingApi.addTickets(request) } }
            .map { response ->
                if (response.result != ResultCode.OK || response.Order == null) {
                    // Either check failing ends the chain here, which is why the request sets
                    // ReturnOrder.
                    throw IllegalStateException("Tickets not added: ${response.result} ${response.ExtendedResultCode}")
                }
                // The next step waits for updateOrderState to complete, then passes the same order
                // on.
                response.Order.toDomain()
            }
            .flatMap { order -> orderStateService.updateOrderState(order).andThen(Single.just(order)) }
            .flatMap { order ->
                // Discounts need the ticket ids the server gave, so they are applied afterwards.
                val discounts = orderState.getAllDiscounts()
                // With no discounts the server's order passes on unchanged; otherwise the
                // discounted order replaces it and is stored in turn.
                if (discounts.isEmpty()) Single.just(order)
                else discountsRepository.applyDiscounts(discounts)
                    .flatMap { discounted -> orderStateService.updateOrderState(discounted).andThen(Single.just(discounted)) }
            }
            .doOnSuccess { order: Order -> dealRepository.update(order, true, true) }
            .ignoreElement()

    /**
     * One entry per ticket type, recognition, price and member card. Voucher tickets are left
     * out: the voucher check has put them in the server's order already. A member card goes in the
     * ticket's third-party member scheme, not in the voucher barcode.
     */
    private fun createAddTicketsRequest(): AddTicketsRequest {
        // Grouping by a five-part list merges equal tickets. Three tickets of one type and
        // recognition at 1850 cents, with no barcode or pin, become one entry with Qty 3; a fourth
        // with its own barcode gets a separate entry. Groups keep the order in which their first
        // ticket appears.
        val ticketTypes = orderState.selectedTickets
            .filter { it.type.ticketCategory != TicketCategory.VOUCHER }
            .groupBy { listOf(it.type.ticketTypeCode, it.type.loyaltyRecognitionId, it.priceInCents, it.barcode, it.pin) }
            .values
            .map { tickets ->
                val ticket = tickets.first()
                // For third-party member tickets the barcode is read as the member card; for any
                // other ticket memberCard stays null.
                val memberCard = if (ticket.type.ticketCategory == TicketCategory.THIRD_PARTY_MEMBER_TICKETS) ticket.barcode else null
                VoucherTicketType().apply {
                    TicketTypeCode = ticket.type.ticketTypeCode
                    LoyaltyRecognitionId = ticket.type.loyaltyRecognitionId
                    PriceInCents = ticket.priceInCents.toLong()
                    // The group's size. The other fields come from the first ticket, which matches
                    // every ticket of the group on the key.
                    Qty = tickets.size
                    // At most one of OptionalBarcode and ThirdPartyMemberScheme gets the barcode,
                    // and the pin is sent either way.
                    OptionalBarcode = if (memberCard == null) ticket.barcode else null
                    OptionalBarcodePin = ticket.pin
                    ThirdPartyMemberScheme = memberCard?.let { card -> ThirdPartyMemberCardRequest().apply { MemberCard = card } }
                }
            }
        return (RequestFactory.create(AddTicketsRequest::class.java, connectivitySettings) as AddTicketsRequest).apply {
            UserSessionId = userSessionProvider.orderId
            CinemaId = orderState.cinemaId
            SessionId = orderState.ticketingSessionId
            // When every selected ticket is a voucher, this is an empty array.
            TicketTypes = ticketTypes.toTypedArray()
            // Must stay true, because addTickets fails when the response carries no order.
            ReturnOrder = true
            ReturnSeatData = false
            ProcessOrderValue = true
            UserSelectedSeatingSupported = true
            SkipAutoAllocation = false
            IncludeAllSeatPriorities = true
            IncludeSeatNumbers = true
            ExcludeAreasWithoutTickets = false
        }
    }
}
