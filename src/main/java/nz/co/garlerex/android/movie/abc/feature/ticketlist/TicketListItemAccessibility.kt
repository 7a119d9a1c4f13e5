/*
 * Singleton accessibility row with no data; diffing matches it only against itself.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

object TicketListItemAccessibility : TicketListItem(TicketListItemType.VIEW_TYPE_ACCESSIBILITY) {

    override fun isItemTheSame(other: TicketListItem): Boolean = other is TicketListItemAccessibility
}
