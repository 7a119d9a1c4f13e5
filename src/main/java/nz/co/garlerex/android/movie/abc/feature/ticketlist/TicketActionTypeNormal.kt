package nz.co.garlerex.android.movie.abc.feature.ticketlist

/**
 * Data class collecting the actions a user can perform on a regular ticket.
 */
data class TicketActionTypeNormal(
    val quantity: Int,
    val incrementState: TicketStepperState
) : TicketActionType()
