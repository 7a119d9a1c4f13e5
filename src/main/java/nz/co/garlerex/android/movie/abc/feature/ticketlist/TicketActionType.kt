package nz.co.garlerex.android.movie.abc.feature.ticketlist

/**
 * Sealed class collecting the actions a user can perform on a TicketCounter Item
 */
sealed class TicketActionType
