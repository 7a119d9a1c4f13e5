/*
 * Order matters: VIEW_TYPE_TICKET_HEADER is view type 0 and VIEW_TYPE_VOUCHER_ENTRY_ITEM is 6, so
 * inserting a constant renumbers every row after it.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

/**
 * The kinds of row in the ticket list; the ordinal is the adapter's view type.
 */
enum class TicketListItemType {
    VIEW_TYPE_TICKET_HEADER,
    VIEW_TYPE_ACCESSIBILITY,
    VIEW_TYPE_TICKET_COUNTER,
    VIEW_TYPE_NORMAL_TICKET,
    VIEW_TYPE_TEASER_TICKET,
    VIEW_TYPE_THIRD_PARTY_TICKET,
    VIEW_TYPE_VOUCHER_ENTRY_ITEM
}
