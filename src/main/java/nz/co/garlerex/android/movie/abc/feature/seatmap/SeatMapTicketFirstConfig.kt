package nz.co.garlerex.android.movie.abc.feature.seatmap

/**
 * Seats picked after the tickets, one per ticket.
 */
object SeatMapTicketFirstConfig : SeatMapTicketingConfig()
