/*
 * Publishes the ticket types for the current order's session as a stream of loading, error and
 * success states, and looks up single ticket types in a repository. refresh first pushes a loading
 * state, then requests available tickets using the session, cinema, ticket limit and member login
 * state read from OrderState at call time. On success it passes the result through the list
 * builder before emitting it. Each emission of loyalty data calls clear on the repository, which
 * ties the stored ticket types to the member's current loyalty data.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ResultStateLoading
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess

import timber.log.Timber
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy

internal class TicketTypeServiceImpl @Inject constructor(
    private val ticketTypeRepository: TicketTypeRepository,
    private val orderState: OrderState,
    private val builder: TicketTypeListBuilder,
    private val loyaltyService: LoyaltyService,
    loyaltyRepository: LoyaltyRepository
) : TicketTypeService {

    /**
     * A BehaviorSubject replays its latest state to each new subscriber, so screens that subscribe
     * late still see the last result; nothing is emitted until refresh first runs.
     */
    private val ticketList = BehaviorSubject.create<ResultData<List<NewTicketType>?>>()

    override fun getTicketList(): Observable<ResultData<List<NewTicketType>?>> = ticketList

    init {
        // This subscription starts when the service is built; an error is only logged, and after
        // it Rx ends the subscription, so later loyalty changes no longer clear the repository.
        loyaltyRepository.loyaltyDataObservable.subscribeBy(
            onNext = { ticketTypeRepository.clear() },
            onError = { Timber.e(it) }
        )
    }

    /**
     * On a miss it calls refresh and queries the repository once more; the second lookup returns
     * whatever the repository holds once refresh returns, so null is still possible.
     */
    override fun getTicketTypeById(ticketTypeCode: String, loyaltyRecognitionId: String?, discountCode: String?): TicketType? {

        if (ticketTypeRepository.getTicketType(
                orderState.ticketingSessionId, ticketTypeCode, loyaltyRecognitionId, discountCode) == null) {
            refresh()
        }

        return ticketTypeRepository.getTicketType(orderState.ticketingSessionId, ticketTypeCode, loyaltyRecognitionId, discountCode)

    }

    override fun refresh() {
        // The list is null in the loading state, so subscribers must handle a missing list.
        ticketList.onNext(ResultData(ResultStateLoading, null))

        // An error emits an error state with a null list; a success emits the builder's list.
        ticketTypeRepository.getAvailableTicketsSingle(
            orderState.ticketingSessionId,
            orderState.cinemaId,
            true,
            orderState.getMaxTicketsAllowed(),
            loyaltyService.isMemberLoggedIn()
        ).subscribeBy(
            onError = {
                ticketList.onNext(ResultData(ResultStateError(it), null))
            },
            onSuccess = { receivedTickets ->
                ticketList.onNext(ResultData(ResultStateSuccess, builder.getTicketList(receivedTickets)))
            }
        )
    }
}
