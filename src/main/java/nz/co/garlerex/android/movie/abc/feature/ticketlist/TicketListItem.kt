/*
 * Sealed base for rows, giving each a view type and an identity rule.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

sealed class TicketListItem(val type: TicketListItemType) {
    abstract fun isItemTheSame(other: TicketListItem): Boolean
}
