package nz.co.garlerex.android.movie.abc.feature.ticketlist

/**
 * State of the ticket list's continue button: LOADING while the tickets are sent to the order.
 */
enum class TicketContinueButtonStatus { DISABLED, ENABLED, LOADING }
