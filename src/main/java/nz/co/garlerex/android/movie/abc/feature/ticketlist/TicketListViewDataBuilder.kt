/*
 * Builds the ticket list's view data. It makes either an error state from the film alone, or the
 * full list from the tickets, the ticket types, a map of validation results, the film, the cinema
 * and the voucher form.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film

interface TicketListViewDataBuilder {
    fun createErrorViewData(film: Film): TicketListViewData

    fun createTicketViewData(tickets: List<Ticket>?,
                             ticketTypes: List<NewTicketType>?,
                             ticketValidationResult: Map<String, TicketValidationResult>,
                             film: Film,
                             cinema: Cinema,
                             voucherFormData: VoucherFormData): TicketListViewData
}
