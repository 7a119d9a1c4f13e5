package nz.co.garlerex.android.movie.abc.models

/**
 * State of a seat in a session's layout, as the ticketing server names it.
 */
enum class SeatStatus { Empty, Sold, House, Special, Broken, Reserved, Companion }
