/*
 * Keeps the suggested deals in a BehaviorSubject, which gives new subscribers the latest list at
 * once. The subject is filled either from a request built out of the order state or from the deals
 * in an order response. update is the only method that writes the after-tickets list, and only
 * when includeMeals is set. As a singleton, all callers share this state.
 */
package nz.co.garlerex.android.movie.abc.feature.deals.data

import com.google.inject.Inject
import com.google.inject.Singleton
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ParentSelection
import nz.co.garlerex.android.movie.abc.feature.order.Order
import nz.co.garlerex.android.movie.abc.feature.order.OrderSuggestedDeal
import nz.co.garlerex.android.movie.abc.feature.order.toDomain
import nz.co.garlerex.android.movie.abc.service.restticketing.IRestTicketingApi
import nz.co.garlerex.android.movie.abc.utils.asRx
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import unnamed.DealDetailsResponse
import unnamed.DealSuggestionsRequest

@Singleton
class DealRepositoryImpl @Inject constructor(
    private val restTicketingApi: IRestTicketingApi,
    private val userSessionProvider: UserSessionProvider
) : DealRepository {

    /**
     * Seeded with an empty list so every subscriber gets a value at once.
     */
    private val suggestedDeals = BehaviorSubject.createDefault(ArrayList<OrderSuggestedDeal>())
    private var dealsAfterTickets: List<Pair<String, Int>> = emptyList()

    override fun getSuggestedDealsForCurrentOrder(): Observable<ArrayList<OrderSuggestedDeal>> = suggestedDeals

    override fun getConcessionSuggestedDealsAfterTickets(): List<Pair<String, Int>> = dealsAfterTickets

    override fun fetchAndMergeUpdatedDealSuggestions(orderState: OrderState): Single<ArrayList<OrderSuggestedDeal>> =
        Single.fromCallable { buildRequest(orderState) }
            .flatMap { request -> asRx { restTicketingApi.getDealSuggestions(request) } }
            .map { response ->
                if (response.result != ResultCode.OK) throw IllegalStateException("Deal suggestions failed: ${response.result}")
                ArrayList(response.suggestedDeals.orEmpty().mapNotNull { it.toDomain() })
            }
            .doOnSuccess { suggestedDeals.onNext(it) }

    override fun getDetails(dealId: String, cinemaId: String): Single<DealDetailsResponse> =
        asRx { restTicketingApi.getDealDetails(dealId, cinemaId, userSessionProvider.orderId.orEmpty()) }

    override fun update(order: Order, includeMeals: Boolean, includeBundles: Boolean) {
        val deals = order.suggestedDeals.orEmpty()
        if (includeMeals) {
            // Each pair is a deal id and its excludesExistingDealsAvailable count, or 0 when that
            // count is absent.
            dealsAfterTickets = deals.map { it.id to (it.excludesExistingDealsAvailable ?: 0) }
        }
        val current = suggestedDeals.value.orEmpty()
        // Example: current A, B and the order gives B', C. Replacing yields B', C. Updating yields
        // A, B', because updating never adds a deal.
        suggestedDeals.onNext(if (includeBundles) {
            ArrayList(deals)
        } else {
            // Deals the order still has take its new counts; the others stay as they were.
            ArrayList(current.map { deal -> deals.firstOrNull { it.id == deal.id } ?: deal })
        })
    }

    override fun clear() {
        dealsAfterTickets = emptyList()
        suggestedDeals.onNext(ArrayList())
    }

    /** The order's tickets per type, and its concessions with the alternates chosen for them. */
    private fun buildRequest(orderState: OrderState): DealSuggestionsRequest {
        // Tickets are counted per type code: two adults and a child give entries with counts 2 and
        // 1.
        val ticketTypes = orderState.selectedTickets
            .groupBy { it.type.ticketTypeCode }
            .map { (code, tickets) -> GetDealSuggestionsSessionTicketType(code, tickets.size) }
        // A session id that is not a number is sent as null.
        val session = GetDealSuggestionsSession(orderState.ticketingSessionId.toIntOrNull(), ticketTypes.toTypedArray())
        // Child selections with zero quantity are left out, and each child carries its parent's
        // item id.
        val concessions = orderState.selectedConcessions.selections.map { selection ->
            val children = (selection as? ParentSelection)?.childSelections
                ?.filter { it.quantity > 0 }
                ?.map { GetDealSuggestionsConcession(it.itemId, it.quantity, selection.itemId) }
            GetDealSuggestionsConcession(selection.itemId, selection.quantity, null, children?.toTypedArray())
        }
        // With no tickets the session array is empty, instead of holding a session with no ticket
        // types.
        return DealSuggestionsRequest(
            userSessionProvider.orderId,
            orderState.cinemaId,
            if (ticketTypes.isEmpty()) emptyArray() else arrayOf(session.toApiModel()),
            concessions.map { it.toApiModel() }.toTypedArray()
        )
    }
}
