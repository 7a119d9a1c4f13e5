/*
 * Stateless object destinations of the ticket list: login, continue and barcode scanner.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

object TicketListLoginDestination : TicketListDestination()

object TicketListContinueDestination : TicketListDestination()

object TicketListBarcodeScannerDestination : TicketListDestination()
