/*
 * Pairs a page status with its screen data, which defaults to null.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class TicketListViewResult(
        val status: TicketListPageStatus,
        val ticketData: TicketListViewData? = null
)
