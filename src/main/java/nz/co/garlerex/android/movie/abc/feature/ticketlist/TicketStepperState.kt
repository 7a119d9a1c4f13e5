package nz.co.garlerex.android.movie.abc.feature.ticketlist

/**
 * Whether a ticket row's plus button may add one more ticket.
 */
enum class TicketStepperState { ENABLED, DISABLED }
