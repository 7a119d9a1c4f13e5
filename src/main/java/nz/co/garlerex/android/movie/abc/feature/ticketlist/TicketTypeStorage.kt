package nz.co.garlerex.android.movie.abc.feature.ticketlist

import io.reactivex.Completable
import io.reactivex.Single

import unnamed.TicketTypeModel

/**
 * Each session's ticket types as last fetched.
 */
interface TicketTypeStorage {
    /**
     * In the server's order; empty when nothing is stored for the session.
     */
    fun getTicketTypes(sessionId: String, cinemaId: String): Single<List<TicketTypeModel>>

    /**
     * Replaces the stored ticket types of every session and cinema in the list.
     */
    fun insertTicketTypes(ticketTypes: List<TicketTypeModel>): Completable
}
