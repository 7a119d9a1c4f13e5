/*
 * Load state of the ticket list page: loading, loaded, or failed.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

enum class TicketListPageStatus { LOADING, SUCCESS, ERROR }
