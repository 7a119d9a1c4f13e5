/*
 * Bundles a chosen ticket with the third-party card number and the price string.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class TicketListSelectedThirdPartyData(val ticket: Ticket, val cardNumber: String, val price: String)
