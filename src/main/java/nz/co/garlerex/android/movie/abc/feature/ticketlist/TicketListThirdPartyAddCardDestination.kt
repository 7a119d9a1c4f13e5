package nz.co.garlerex.android.movie.abc.feature.ticketlist

/**
 * Post Selection of the add 3rd Party card option, a set of data required to display the destination screen.
 */
data class TicketListThirdPartyAddCardDestination(
    val ticketName: String,
    val ticketTypeCode: String,
    val loyaltyRecognitionId: String?
) : TicketListDestination()
