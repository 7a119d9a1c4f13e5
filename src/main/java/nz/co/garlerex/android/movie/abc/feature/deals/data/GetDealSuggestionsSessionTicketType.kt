/*
 * Holds a ticket type code and quantity, copied unchanged into an ApiSessionTicketType by
 * toApiModel.
 */
package nz.co.garlerex.android.movie.abc.feature.deals.data

import unnamed.ApiSessionTicketType

data class GetDealSuggestionsSessionTicketType(var ticketTypeCode: String? = null,
                                               var quantity: Int? = null) {
    fun toApiModel() : ApiSessionTicketType {
        return ApiSessionTicketType(ticketTypeCode, quantity)
    }
}
