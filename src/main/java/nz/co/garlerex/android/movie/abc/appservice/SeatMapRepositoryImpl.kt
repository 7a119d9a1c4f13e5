/*
 * Loads seat layouts for a session from one of two server APIs, stores them in the seating cache
 * and, on one path, copies them into the order's seat selection. The ticketing path and
 * getSeatLayout both cache the layout, but only the ticketing path also updates orderState's
 * selected seats. setSeatsForOrder runs the other way: it sends the seats currently selected in
 * orderState to the ticketing API, then writes the order returned by the server back through
 * orderStateService. The cinema and session ids used throughout are read from the shared
 * orderState at call time.
 */
package nz.co.garlerex.android.movie.abc.appservice

import javax.inject.Inject

import nz.co.garlerex.android.framework.model.seating.Theatre
import nz.co.garlerex.android.framework.service.requests.GetSessionSeatDataRequest
import nz.co.garlerex.android.framework.service.requests.SelectedSeatRequestEntity
import nz.co.garlerex.android.framework.service.requests.SetSelectedSeatsRequest
import nz.co.garlerex.android.framework.service.responses.SetSelectedSeatsResponse
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateService
import nz.co.garlerex.android.movie.abc.dataprovider.data.SeatingData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.feature.order.toDomain
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapSoldOutException
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.service.restdata.IRestDataApi
import nz.co.garlerex.android.movie.abc.service.restticketing.IRestTicketingApi
import nz.co.garlerex.android.movie.abc.service.tasks.RequestFactory
import nz.co.garlerex.android.movie.abc.utils.get
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import io.reactivex.Single


/**
 * Depends on orderState already holding the cinema and session ids; an empty value is sent to the
 * server as is.
 */
class SeatMapRepositoryImpl @Inject constructor(
    private val restDataApi: IRestDataApi,
    private val seatingData: SeatingData,
    private val orderState: OrderState,
    private val orderStateService: OrderStateService,
    private val userSessionManager: UserSessionManager,
    private val connectivitySettings: ConnectivitySettings,
    private val restTicketingApi: IRestTicketingApi
) : SeatMapRepository {
    /**
     * Caches the layout only, leaving the order's seat selection untouched, unlike
     * persistSeatLayoutAndUpdateOrder.
     */
    private fun persistSeatLayout(theatre: Theatre, sessionId: String) {
        seatingData.putSeatsForSession(sessionId, theatre)
    }

    /**
     * Each read of this property builds a new chain, and the request is assembled only after the
     * user session id is emitted.
     */
    override val orderSessionSeatData: Single<Theatre>
        get() = userSessionManager.getUserSessionId().flatMap { userSessionId ->
            val request = RequestFactory.create(
                GetSessionSeatDataRequest::class.java, connectivitySettings
            ) as GetSessionSeatDataRequest
            request.CinemaId = orderState.cinemaId
            request.ReturnOrder = false
            // Version of the seating data format
            request.SeatDataFormat = 2
            // The server is asked by the ticketing session id, while the result is cached under
            // the indexing session id.
            request.SessionId = orderState.ticketingSessionId
            request.ExcludeAreasWithoutTickets = false
            // These flags ask the server to include every kind of seat, so that the cached layout
            // is complete.
            request.IncludeBrokenSeats = true
            request.IncludeHouseSpecialSeats = true
            request.IncludeGreyAndSofaSeats = true
            request.IncludeAllSeatPriorities = true
            request.IncludeSeatNumbers = true
            request.IncludeCompanionSeats = true
            request.UserSessionId = userSessionId
            return@flatMap restTicketingApi.getOrderSessionSeatData(request)
                .map { response ->
                    if (response.result != ResultCode.OK) {
                        // Throwing inside map turns into an error on the Single, so nothing is
                        // cached and the order is left as it was.
                        throw Throwable(response.errorDescription)
                    }

                    // A null layout is stored as an empty Theatre under the indexing session id,
                    // and that same Theatre is the value emitted below.
                    val theatre = response.seatLayoutData ?: Theatre()
                    persistSeatLayoutAndUpdateOrder(
                        theatre, orderState.indexingSessionId
                    )

                    return@map theatre
                }
        }

    override fun getSeatLayout(cinemaId: String, indexingSessionId: String, ticketingSessionId: String): Single<Theatre> {
        // The plan is fetched by the ticketing session id and the current order id, but it is
        // cached under indexingSessionId.
        return restDataApi.getSeatPlanLayout(cinemaId, ticketingSessionId, userSessionManager.orderId)
            .flatMap { response ->
                if (response.ResponseCode == ResultCode.SeatMapRequestedForSoldOutSession) {
                    // A sold-out session becomes a SeatMapSoldOutException error, so doOnSuccess
                    // never runs and nothing is cached.
                    return@flatMap Single.error<Theatre>(SeatMapSoldOutException())
                }
                // Any other response code yields the layout, or an empty Theatre when none came
                // back.
                return@flatMap Single.just(response.SeatLayoutData ?: Theatre())
            }
            .doOnSuccess { theatre -> this.persistSeatLayout(theatre, indexingSessionId) }
    }

    override fun persistSeatLayoutAndUpdateOrder(theatre: Theatre, sessionId: String) {
        seatingData.putSeatsForSession(sessionId, theatre)
        // The selection is updated from the new layout and then assigned back through orderState's
        // setter.
        val selectedSeats = orderState.selectedSeats
        selectedSeats.setFromTheatre(theatre)
        orderState.selectedSeats = selectedSeats
    }

    override fun setSeatsForOrder(): Single<SetSelectedSeatsResponse> {
        return userSessionManager.getUserSessionToken()
                .firstOrError()
                .map { optional -> optional.get() ?: throw IllegalArgumentException() }
                .flatMap { token ->
                    val request = RequestFactory.create(
                        SetSelectedSeatsRequest::class.java, connectivitySettings
                    ) as SetSelectedSeatsRequest
                    // The order must come back in the response, because response.Order is
                    // converted and stored in the last step.
                    request.ReturnOrder = true
                    request.CinemaId = orderState.cinemaId
                    request.UserSessionId = token.userSessionId
                    request.SessionId = orderState.ticketingSessionId
                    // With no selection the request is still sent, carrying an empty seat list.
                    val selectedSeats = orderState.selectedSeats.getSelectedSeats() ?: listOf()
                    val selectedSeatRequestEntities = mutableListOf<SelectedSeatRequestEntity>()
                    for (selectedSeat in selectedSeats) {
                        selectedSeatRequestEntities.add(
                            SelectedSeatRequestEntity(
                                selectedSeat.AreaCategoryCode,
                                selectedSeat.AreaNumber,
                                selectedSeat.RowIndex,
                                selectedSeat.ColumnIndex
                            )
                        )
                    }
                    request.SelectedSeats = selectedSeatRequestEntities
                    // After the call, the returned order is stored through orderStateService, and
                    // only then is the response emitted; if that update fails, the whole Single
                    // fails.
                    return@flatMap restTicketingApi.setSelectedSeats(request)
                }
                .flatMap { response -> orderStateService.updateOrderState(response.Order.toDomain()).andThen(Single.just(response)) }
    }
}
