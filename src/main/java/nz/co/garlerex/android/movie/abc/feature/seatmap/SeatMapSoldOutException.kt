package nz.co.garlerex.android.movie.abc.feature.seatmap

/**
 * The seat map was asked for a session that is sold out.
 */
class SeatMapSoldOutException : Exception()
