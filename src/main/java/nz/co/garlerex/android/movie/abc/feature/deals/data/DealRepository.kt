/*
 * Declares the store of deal suggestions. They are filled either by a server fetch for an order
 * state or from an order response through update. Readers observe the stream or read the
 * after-tickets list, and clear resets both.
 */
package nz.co.garlerex.android.movie.abc.feature.deals.data

import io.reactivex.Observable
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.order.Order
import nz.co.garlerex.android.movie.abc.feature.order.OrderSuggestedDeal
import unnamed.DealDetailsResponse

/**
 * The deals the ticketing server suggests for the order under way.
 */
interface DealRepository {
    /** Emits the current suggestions, and again whenever they change. */
    fun getSuggestedDealsForCurrentOrder(): Observable<ArrayList<OrderSuggestedDeal>>

    /** Each deal suggested once the tickets were chosen, with how often it could be redeemed then. */
    fun getConcessionSuggestedDealsAfterTickets(): List<Pair<String, Int>>

    /** Asks the server for the deals of the order's tickets and concessions and keeps them. */
    fun fetchAndMergeUpdatedDealSuggestions(orderState: OrderState): Single<ArrayList<OrderSuggestedDeal>>

    /**
     * Loads one deal's details for the given cinema; the implementation also sends the current
     * order id.
     */
    fun getDetails(dealId: String, cinemaId: String): Single<DealDetailsResponse>

    /**
     * Takes the suggestions of an order the server returned. includeMeals: the order has just got
     * its tickets, so its deals are the ones food and drink can be redeemed against;
     * includeBundles: its deals replace the current ones instead of updating them.
     */
    fun update(order: Order, includeMeals: Boolean, includeBundles: Boolean)

    /**
     * Empties both the suggestion stream and the after-tickets list.
     */
    fun clear()
}
