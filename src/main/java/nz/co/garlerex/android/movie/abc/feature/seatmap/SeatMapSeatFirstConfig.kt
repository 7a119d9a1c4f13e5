/*
 * Seat-first ticketing config holding a maximum ticket count; its type sets the ticketing flag.
 */
package nz.co.garlerex.android.movie.abc.feature.seatmap

data class SeatMapSeatFirstConfig(val maxTicketsAllowed: Int) : SeatMapTicketingConfig()
