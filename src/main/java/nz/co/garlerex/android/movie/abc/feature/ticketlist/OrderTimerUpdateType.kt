package nz.co.garlerex.android.movie.abc.feature.ticketlist

/**
 * START begins the order timer on this page (seat-first orders); RESUME continues a running one.
 */
enum class OrderTimerUpdateType { START, RESUME }
