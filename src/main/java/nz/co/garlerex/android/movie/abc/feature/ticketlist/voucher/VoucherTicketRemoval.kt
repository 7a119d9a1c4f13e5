/*
 * Request item naming the ticket ids to remove for one session; both arrays start empty and are
 * non-null.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher

/**
 * Tickets to take off the order for one session (an item of RemoveTicketsRequest.TicketRemovals).
 */
class VoucherTicketRemoval {
    var Tickets: Array<String> = arrayOf()
    var SessionId: String? = null
    var PackageTicketIds: Array<String> = arrayOf()
}
