/*
 * Concession row tagged RowType.CONCESSION, pairing the concession with its display text and two
 * Int visibility values.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

data class OrderSummaryRowModelConcession(
    val concession: OrderSummaryViewModel.OrderSummaryConcession,
    val modifiersVisibility: Int,
    val smallsizePriceVisibility: Int,
    val textToDisplay: String
) : OrderSummaryRowModel(RowType.CONCESSION)
