package nz.co.garlerex.android.movie.abc.feature.ticketlist

import unnamed.se2
import unnamed.ze2

/**
 * Supplies and caches ticket types per session.
 */
interface TicketTypeRepository {

    fun getAvailableTicketsSingle(
        cinemaId: String,
        sessionId: String,
        isMember: Boolean,
        quantity: Int,
        forceRefresh: Boolean
    ): ze2<List<TicketType>>

    fun getAvailableTickets(): se2<List<TicketType>>

    /**
     * Stores the given tickets against the session id for later lookups.
     */
    fun putTicketsForSession(sessionId: String, tickets: List<TicketType>)

    fun clear()

    /**
     * The optional area category and recognition id narrow the match when more than one type
     * shares a code.
     */
    fun getTicketType(
        sessionId: String,
        ticketTypeCode: String,
        areaCategoryCode : String? = null,
        loyaltyRecognitionId: String? = null
    ): TicketType?

}
