/*
 * Row holding a single message string, tagged RowType.MESSAGE in the base constructor.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

data class OrderSummaryRowModelMessage(
    val message: String
) : OrderSummaryRowModel(RowType.MESSAGE)
