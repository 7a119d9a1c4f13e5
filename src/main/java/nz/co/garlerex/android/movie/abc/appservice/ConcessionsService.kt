package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionTab
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.statemachine.Progress

import org.jdeferred.Promise

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Concession lookups per cinema; with useCache, tabs still fresh in the cache are used.
 */
interface ConcessionsService {
    fun getConcessionTabsForCinema(cinemaId: String, useCache: Boolean): Single<List<ConcessionTab>>
    /**
     * Same result as getConcessionTabsForCinema, offered as a jdeferred Promise for callers using
     * that style.
     */
    fun getConcessionTabsForCinemaPromise(cinemaId: String, useCache: Boolean): Promise<List<ConcessionTab>, String, Progress>
    fun getConcessionItemsForCinema(cinemaId: String, useCache: Boolean): Single<List<PurchasableConcession>>
    fun getConcessionItemById(cinemaId: String, itemId: String): Single<PurchasableConcession>
    /**
     * Sends the order's whole concession selection; with updateOrder the order state takes the
     * order the server returns.
     */
    fun sendConcessions(updateOrder: Boolean): Completable
}
