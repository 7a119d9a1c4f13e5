package nz.co.garlerex.android.movie.abc.appservice

import io.reactivex.Completable

/**
 * Sends the tickets of a ticket-first order to the ticketing server.
 */
interface TicketingService {
    /**
     * Adds the order's chosen tickets to the server's order, takes the order back (ticket ids,
     * seats, booking fee), applies ticket discounts and keeps the deals it suggests.
     */
    fun addTickets(): Completable
}
