/*
 * Holds one comment string as a summary row tagged with RowType.COMMENT.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

data class OrderSummaryRowModelComment(val comment: String) : OrderSummaryRowModel(RowType.COMMENT)
