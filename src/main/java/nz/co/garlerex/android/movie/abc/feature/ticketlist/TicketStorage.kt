/*
 * Each call returns a Completable, so adding, clearing or removing tickets composes into Rx chains
 * and reports failure through onError.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import io.reactivex.Completable

/**
 * The tickets of the customer's orders.
 */
interface TicketStorage {
    fun addTickets(tickets: List<TicketStorageModel>): Completable

    fun clearTicketsForOrder(orderId: String): Completable

    fun clearAllTickets(): Completable

    fun removeTickets(tickets: List<TicketStorageModel>): Completable
}
