package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionTab
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.statemachine.Progress

import org.jdeferred.Promise

import unnamed.de2
import unnamed.ze2

/**
 * Concession lookups per cinema; forceRefresh bypasses any stored data.
 */
interface ConcessionsService {
    fun getConcessionTabsForCinema(venueId: String, forceRefresh: Boolean): ze2<List<ConcessionTab>>
    /**
     * Same result as getConcessionTabsForCinema, offered as a jdeferred Promise for callers using
     * that style.
     */
    fun getConcessionTabsForCinemaPromise(venueId: String, forceRefresh: Boolean): Promise<List<ConcessionTab>, String, Progress>
    fun getConcessionItemsForCinema(cinemaId: String, forceRefresh: Boolean): ze2<List<PurchasableConcession>>
    fun getConcessionItemById(concessionId: String, cinemaId: String): ze2<PurchasableConcession>
    /**
     * Returns a completion-style result with no value.
     */
    fun sendConcessions(forceUpdate: Boolean): de2
}
