package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

/**
 * A divider between sections of the order summary; it carries no data.
 */
class OrderSummaryRowModelSeparator : OrderSummaryRowModel(RowType.SEPARATOR)
