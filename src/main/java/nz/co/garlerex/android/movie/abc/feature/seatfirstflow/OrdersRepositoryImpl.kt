package nz.co.garlerex.android.movie.abc.feature.seatfirstflow

import com.google.gson.JsonParser
import com.google.inject.Inject
import nz.co.garlerex.android.framework.service.requests.CreateOrderRequest
import nz.co.garlerex.android.framework.service.requests.SetTicketsRequest
import nz.co.garlerex.android.framework.service.requests.SetTicketsRequestTickets
import nz.co.garlerex.android.framework.service.requests.SetTicketsSeat
import nz.co.garlerex.android.framework.service.requests.SetTicketsThirdPartyMemberScheme
import nz.co.garlerex.android.framework.service.requests.SetTicketsTicketDetail
import nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage
import nz.co.garlerex.android.movie.abc.feature.order.Order
import nz.co.garlerex.android.movie.abc.feature.order.toDomain
import nz.co.garlerex.android.movie.abc.feature.ticketlist.Ticket
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.OrderIdStorage
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.sendWithRetry
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.abc.service.restdata.RestDataV2Api
import nz.co.garlerex.android.movie.mobileApi.models.ResponseError
import io.reactivex.Completable
import io.reactivex.Single
import unnamed.TicketCategory

/**
 * OrderIdStorage holds the id saved by createOrder; LoyaltyMemberStorage only decides whether the
 * loyalty token goes with a request.
 */
class OrdersRepositoryImpl @Inject constructor(
    private val restDataV2Api: RestDataV2Api,
    private val orderIdStorage: OrderIdStorage,
    private val loyaltyMemberStorage: LoyaltyMemberStorage,
    private val userSessionManager: UserSessionManager
) : OrdersRepository {

    override fun createOrder(cinemaId: String): Completable {
        // A stored id means an order is already open, so the call completes at once without a
        // request. The id is saved in doOnSuccess, so a failed request stores nothing and the next
        // call tries again.
        return if (orderIdStorage.orderId == null) {
            restDataV2Api.createOrder(createOrderRequest = CreateOrderRequest(cinemaId))
                .doOnSuccess { orderIdStorage.orderId = it.order.userSessionId }
                .toCompletable()
        } else {
            Completable.complete()
        }
    }

    override fun setSeats(seats: List<Seat>, sessionId: String): Single<Order> {
        // Each seat becomes its own request entry that holds a single seat and no ticket details.
        // For example, three seats give three entries.
        val setTicketsRequestTickets = seats
            .map {
                SetTicketsRequestTickets(
                    seats = listOf(
                        SetTicketsSeat(
                            areaNumber = it.areaNumber,
                            rowIndex = it.rowIndex,
                            columnIndex = it.columnIndex
                        )
                    )
                )
            }

        val setTicketsRequest = SetTicketsRequest(
            tickets = setTicketsRequestTickets
        )
        return setTickets(setTicketsRequest, sessionId)
    }

    override fun setSeatsAndTickets(ticketToSeatsList: List<Pair<Ticket, List<Seat>>>, sessionId: String): Single<Order> {
        // Each ticket becomes one entry that carries its details and all of its seats, so (ticket,
        // [A1, A2]) gives one entry with two seats. loyaltyRecognitionId is sent as a number only
        // when it parses as an Int; otherwise it is sent as null.
        val setTicketsRequestTickets = ticketToSeatsList.map { (ticket, seats) ->
            SetTicketsRequestTickets(
                ticketDetails = SetTicketsTicketDetail(
                    ticketTypeCode = ticket.type.ticketTypeCode,
                    priceInCents = ticket.priceInCents,
                    voucherBarcode = if (ticket.type.ticketCategory == TicketCategory.VOUCHER) ticket.barcode else null,
                    voucherBarcodePin = if (ticket.type.ticketCategory == TicketCategory.VOUCHER) ticket.pin else null,
                    voucherAreaCategoryCode = when (ticket.type.ticketCategory == TicketCategory.VOUCHER) {
                        true -> ticket.type.areaCategoryCode
                        else -> null
                    },
                    bookingFeeOverrideInCents = ticket.type.bookingFeeOverridePriceCents,
                    thirdPartyMemberScheme = if (ticket.type.ticketCategory == TicketCategory.THIRD_PARTY_MEMBER_TICKETS) {
                        SetTicketsThirdPartyMemberScheme(
                            memberCard = ticket.barcode ?: "")
                    } else {
                        null
                    },
                    loyaltyRecognitionId = ticket.type.loyaltyRecognitionId?.toIntOrNull(),
                ), seats = seats.map {
                    SetTicketsSeat(
                        areaNumber = it.areaNumber,
                        rowIndex = it.rowIndex,
                        columnIndex = it.columnIndex
                    )
                }
            )

        }

        val setTicketsRequest = SetTicketsRequest(
            tickets = setTicketsRequestTickets
        )
        return setTickets(setTicketsRequest, sessionId)
    }

    private fun setTickets(setTicketsRequest: SetTicketsRequest, sessionId: String): Single<Order> {
        // The lambda gets the current user session token and reads the login state at the moment
        // it builds the call. That state decides which token set is sent.
        return userSessionManager.sendWithRetry { userSessionToken ->
            when {
                loyaltyMemberStorage.isMemberLoggedIn() -> {
                    restDataV2Api.setTickets(
                        setTicketsRequest = setTicketsRequest,
                        userSessionId = userSessionToken.orderSessionId,
                        sessionId = sessionId,
                        loyaltySessionToken = userSessionToken.loyaltySessionToken
                    )
                }
                else -> {
                    restDataV2Api.setTickets(
                        setTicketsRequest = setTicketsRequest,
                        userSessionId = userSessionToken.orderSessionId,
                        sessionId = sessionId,
                        loyaltySessionToken = null
                    )
                }
            }
        }
            .map { it.toDomain() }
            .mapErrors()
    }

    // A 400 response with error code 110 means the chosen seats are already taken
    private fun Single<Order>.mapErrors(): Single<Order> {
        // Only a 400 whose body carries errorCode 110 is replaced. Every other failure reaches the
        // caller unchanged, including other 400 codes.
        return onErrorResumeNext { throwable ->
            if (throwable is ResponseError && throwable.statusCode == 400) {
                val response = throwable.response
                val jsonTree = JsonParser().parse(response)

                // A body without errorCode yields null, which falls to the else branch and keeps
                // the original error.
                val errorCode = jsonTree.asJsonObject["errorCode"]?.asInt

                when (errorCode) {
                    110 -> Single.error(SeatsAlreadyReservedException())
                    else -> Single.error<Order>(throwable)
                }
            } else {
                Single.error<Order>(throwable)
            }
        }
    }

}
