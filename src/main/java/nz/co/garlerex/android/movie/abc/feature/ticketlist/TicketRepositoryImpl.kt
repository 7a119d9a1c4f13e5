/*
 * Keeps tickets in an in-memory map keyed by order id, mirrors each add, remove and clear to
 * TicketStorage, and republishes the map through a BehaviorSubject. Storage calls are subscribed
 * to here with only an error log, so callers get no result or failure back from persistence. The
 * subject emits the same mutable map instance every time, so a subscriber holding it also sees
 * changes made after that emission.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import android.annotation.SuppressLint

import com.google.inject.Inject

import timber.log.Timber
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketStorage
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketStorageModel
import io.reactivex.subjects.BehaviorSubject

class TicketRepositoryImpl @Inject constructor(private val ticketStorage: TicketStorage) : TicketRepository {

    /**
     * map of ticket list, keyed by order id
     */
    private val ticketListByOrderId = mutableMapOf<String, MutableList<Ticket>>()
    /**
     * Seeded with the live map, so a new subscriber immediately receives the current cache,
     * including an empty map before any add.
     */
    private val ticketListByOrderIdObservable: BehaviorSubject<Map<String, List<Ticket>>> = BehaviorSubject.createDefault(ticketListByOrderId)
    override fun addTicket(ticket: Ticket) {
        addTickets(listOf(ticket))
    }

    @SuppressLint("CheckResult")
    override fun addTickets(tickets: List<Ticket>) {
        if (tickets.isNotEmpty()) {
            // Every ticket in the list is filed under the first ticket's order id, so tickets from
            // several orders would all land under that one order.
            val orderId = tickets[0].orderId
            addTicketsToLocalCacheAndBroadcast(tickets, orderId)
            ticketStorage.addTickets(tickets.map { convertFromDomainModelToStorageModel(it) })
                .subscribe({ }, { Timber.e(it) })
        }
    }

    @SuppressLint("CheckResult")
    override fun clearAllTickets() {
        ticketListByOrderId.clear()
        ticketListByOrderIdObservable.onNext(ticketListByOrderId)

        ticketStorage.clearAllTickets()
            .subscribe({ }, { Timber.e(it) })
    }

    @SuppressLint("CheckResult")
    override fun clearAllTicketsForOrder(orderId: String) {
        // Storage clearing is started before the cache entry is removed, the reverse of the order
        // used by the add and remove paths.
        ticketStorage.clearTicketsForOrder(orderId)
            .subscribe({ }, { Timber.e(it) })
        ticketListByOrderId.remove(orderId)
        ticketListByOrderIdObservable.onNext(ticketListByOrderId)
    }

    override fun getCachedTicketsByOrderId(orderId: String): List<Ticket> {
        // Returns the cached list itself, not a copy, so it reflects later adds and removes; an
        // unknown order id gives an empty list.
        return ticketListByOrderId[orderId] ?: emptyList()
    }

    override fun removeTicket(ticket: Ticket) {
        removeTickets(listOf(ticket))
    }

    @SuppressLint("CheckResult")
    override fun removeTickets(tickets: List<Ticket>) {
        if (tickets.isNotEmpty()) {
            val orderId = tickets[0].orderId
            removeTicketsFromLocalCacheAndBroadcast(tickets, orderId)
            ticketStorage.removeTickets(tickets.map { convertFromDomainModelToStorageModel(it) })
                .subscribe({ }, { Timber.e(it) })
        }
    }

    override fun getTicketListByOrderIdObservable(): BehaviorSubject<Map<String, List<Ticket>>> {
        return ticketListByOrderIdObservable
    }

    /**
     * Reduces the ticket type to its ticketTypeCode and passes the other fields positionally, so
     * they must stay in the storage model's constructor order.
     */
    private fun convertFromDomainModelToStorageModel(ticket: Ticket): TicketStorageModel {
        return TicketStorageModel(
            ticket.id,
            ticket.type.ticketTypeCode,
            ticket.priceInCents,
            ticket.barcode,
            ticket.dealDefinitionId,
            ticket.orderId,
            ticket.pin,
            ticket.savedInCents)
    }

    private fun removeTicketsFromLocalCacheAndBroadcast(tickets: List<Ticket>, orderId: String) {
        // An order with no cache entry is skipped, but the map is still re-emitted.
        ticketListByOrderId[orderId]?.let { ticketsForThisOrder ->
            val toRemove = tickets
                .asSequence()
                .toHashSet()

            // Matching uses Ticket equality and hashing; duplicates in the input collapse, and
            // every equal entry in the cached list is removed.
            if (!toRemove.isEmpty()) {
                ticketsForThisOrder.removeAll(toRemove)
            }
        }
        ticketListByOrderIdObservable.onNext(ticketListByOrderId)
    }

    private fun addTicketsToLocalCacheAndBroadcast(tickets: List<Ticket>, orderId: String) {
        // A new order id gets a fresh list registered in the map; existing lists are appended to,
        // so adding the same ticket twice stores it twice.
        val ticketsForThisOrder = ticketListByOrderId[orderId]
            ?: mutableListOf<Ticket>().also {
                ticketListByOrderId[orderId] = it
            }
        ticketsForThisOrder.addAll(tickets)
        ticketListByOrderIdObservable.onNext(ticketListByOrderId)
    }
}
