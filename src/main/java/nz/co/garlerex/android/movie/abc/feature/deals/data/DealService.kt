/*
 * Declares the deal operations that screens use: a subject naming the deal whose details are
 * loading, the stream of suggestions, a refresh for the current order, and a detail lookup that
 * gives a simple concession deal.
 */
package nz.co.garlerex.android.movie.abc.feature.deals.data

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import nz.co.garlerex.android.movie.abc.feature.order.OrderSuggestedDeal
import nz.co.garlerex.android.movie.abc.utils.Optional

interface DealService {
    /** The id of the deal whose details are loading; None when none is. */
    val detailLoadingDeals: BehaviorSubject<Optional<String>>

    val suggestedDealsForCurrentOrder: Observable<ArrayList<OrderSuggestedDeal>>

    fun fetchAndMergeUpdatedDealSuggestionsForCurrentOrder(): Single<ArrayList<OrderSuggestedDeal>>

    /** The deal as one food or drink item at a deal price; fails for deals of another shape. */
    fun getDetails(suggestedDeal: OrderSuggestedDeal): Single<SimpleConcessionDeal>
}
