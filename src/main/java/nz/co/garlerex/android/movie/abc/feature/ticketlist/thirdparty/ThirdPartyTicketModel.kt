/*
 * Pairs a selected ticket with its card number and optional total; equality over all three fields
 * drives the adapter's diffing.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import nz.co.garlerex.android.movie.abc.feature.ticketlist.Ticket

data class ThirdPartyTicketModel(val cardNumber: String,
                                 val priceTotal: String?,
                                 val ticket: Ticket)
