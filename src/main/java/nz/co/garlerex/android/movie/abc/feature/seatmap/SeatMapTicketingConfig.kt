package nz.co.garlerex.android.movie.abc.feature.seatmap

// Base type for the seat map configurations used while ticketing
sealed class SeatMapTicketingConfig
