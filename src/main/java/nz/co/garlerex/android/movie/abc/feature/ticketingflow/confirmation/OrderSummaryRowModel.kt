/*
 * Gives each summary row a fixed kind, chosen from the enum, that it keeps for its whole life.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

open class OrderSummaryRowModel(val type: RowType) {
    enum class RowType {
        SEPARATOR,
        HEADER,
        TICKET,
        SECTION,
        CONCESSION,
        COMMENT,
        MESSAGE,
        OTHER
    }
}
