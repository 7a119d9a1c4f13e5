/*
 * Carries a voucher-backed ticket selection: a description, the card number, an optional total and
 * the ticket.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import nz.co.garlerex.android.movie.abc.feature.ticketlist.Ticket

data class VoucherTicketModel(val description: String,
                              val cardNumber: String,
                              val priceTotal: String?,
                              val ticket: Ticket)
