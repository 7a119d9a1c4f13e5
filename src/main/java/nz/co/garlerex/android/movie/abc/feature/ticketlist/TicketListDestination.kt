/*
 * Sealed base for ticket list destinations; it declares no members.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

sealed class TicketListDestination {
}
