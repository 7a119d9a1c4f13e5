/*
 * Section row that carries only a title, tagged RowType.SECTION.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

data class OrderSummaryRowModelSection(
    val title: String
) : OrderSummaryRowModel(RowType.SECTION)
