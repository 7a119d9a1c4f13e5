/*
 * Header values: an optional Film plus its title and session text.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import nz.co.garlerex.android.movie.abc.models.Film

data class TicketListHeaderViewData(val film: Film?, val filmTitle: String, val sessionDetails: String)
