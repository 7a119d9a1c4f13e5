package nz.co.garlerex.android.movie.abc.feature.ticketlist

/**
 * Data class collecting the actions a user can perform on a third party ticket.
 */
data class TicketActionTypeThirdParty(
    val selectedTickets: List<TicketListSelectedThirdPartyData>,
    val incrementState: TicketStepperState
) : TicketActionType()
