package nz.co.garlerex.android.movie.abc.feature.ticketlist

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ResultStateLoading
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess

import unnamed.cq3
import unnamed.on2
import unnamed.sn2

/**
 * Keeps the ticket type list for the current ticketing session and republishes it through
 * ticketList on each refresh.
 */
internal class TicketTypeServiceImpl @Inject constructor(
    private val ticketTypeRepository: TicketTypeRepository,
    private val orderState: OrderState,
    private val builder: TicketTypeListBuilder,
    private val loyaltyService: LoyaltyService,
    loyaltyRepository: LoyaltyRepository
) : TicketTypeService {

    override val ticketList = sn2<ResultData<List<NewTicketType>>>()

    init {
        // Any change to loyalty data clears the cached ticket types, because availability depends
        // on the member's state.
        loyaltyRepository.loyaltyDataObservable.f(
            onNext = { ticketTypeRepository.clear() },
            onError = { cq3.d.e(it) }
        )
    }

    override fun getTicketTypeById(ticketTypeCode: String, ticketTypeBackendId: String?, category: String?): TicketType? {

        // On a cache miss a refresh is started before the second lookup. That lookup only finds
        // the type if the refresh fills the repository before it returns.
        if (ticketTypeRepository.getTicketType(
                orderState.ticketingSessionId, ticketTypeCode, ticketTypeBackendId, category) == null) {
            refresh()
        }

        return ticketTypeRepository.getTicketType(orderState.ticketingSessionId, ticketTypeCode, ticketTypeBackendId, category)

    }

    override fun refresh() {
        // Subscribers see a loading state first. The list is null until success or error arrives.
        ticketList.onNext(ResultData(ResultStateLoading, null))

        // The member login flag is passed so the fetched types match the current loyalty state.
        ticketTypeRepository.getAvailableTicketsSingle(
            orderState.ticketingSessionId,
            orderState.cinemaId,
            true,
            orderState.maxTicketsAllowed,
            loyaltyService.isMemberLoggedIn
        ).d(
            onError = {
                ticketList.onNext(ResultData(ResultStateError(it), null))
            },
            onSuccess = { receivedTickets ->
                ticketList.onNext(ResultData(ResultStateSuccess, builder.getTicketList(receivedTickets)))
            }
        )
    }
}
