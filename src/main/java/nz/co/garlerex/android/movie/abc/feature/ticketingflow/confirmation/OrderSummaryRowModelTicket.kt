/*
 * Ticket row tagged RowType.TICKET, with cost text, an optional secondary price and a deal flag.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

data class OrderSummaryRowModelTicket(
    val ticket: String,
    val cost: String,
    val secondaryPrice: String?,
    val smallsizePriceVisibility: Int,
    val hasDeal: Boolean
) : OrderSummaryRowModel(RowType.TICKET)
