package nz.co.garlerex.android.movie.abc.feature.ticketlist

/**
 * A ticket shown to non-members as a teaser: it offers sign-in instead of a stepper.
 */
object TicketActionTypeTeaser : TicketActionType()
