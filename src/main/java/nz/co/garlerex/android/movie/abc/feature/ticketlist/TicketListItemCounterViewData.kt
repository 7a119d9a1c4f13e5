/*
 * Selected ticket count and per-order maximum for the counter row.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class TicketListItemCounterViewData(val numSelectedTickets: Int, val maxTicketsForOrder: Int)
