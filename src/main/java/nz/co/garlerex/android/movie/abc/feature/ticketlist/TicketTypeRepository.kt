/*
 * Declares access to ticket types: a one-shot fetch for a session and cinema, a stream of lists,
 * storing a session's list, clearing, and lookup by code.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import io.reactivex.Observable
import io.reactivex.Single

interface TicketTypeRepository {

    fun getAvailableTicketsSingle(
        sessionId: String,
        cinemaId: String,
        forceRefresh: Boolean,
        maxTicketsAllowed: Int,
        isLoggedIn: Boolean
    ): Single<List<TicketType>>

    /**
     * Unlike the Single fetch, this takes no session arguments, so the caller cannot choose which
     * session's list it gets.
     */
    fun getAvailableTickets(): Observable<List<TicketType>>

    fun putTicketsForSession(sessionId: String, tickets: List<TicketType>)

    fun clear()

    /**
     * The recognition id and discount code tell apart the types that share a code.
     */
    fun getTicketType(
        sessionId: String,
        ticketTypeCode: String,
        loyaltyRecognitionId: String? = null,
        discountCode: String? = null
    ): TicketType?

}
