/*
 * Declares the ticket store contract: add, remove and clear tickets grouped by order id, read the
 * cached list for one order, and observe the whole order-to-tickets map.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import io.reactivex.Observable

interface TicketRepository {
    fun addTicket(ticket: Ticket)
    fun addTickets(tickets: List<Ticket>)
    fun removeTicket(ticket: Ticket)
    fun removeTickets(tickets: List<Ticket>)
    fun getCachedTicketsByOrderId(orderId: String): List<Ticket>
    fun getTicketListByOrderIdObservable(): Observable<Map<String, List<Ticket>>>
    fun clearAllTicketsForOrder(orderId: String)
    fun clearAllTickets()
}
