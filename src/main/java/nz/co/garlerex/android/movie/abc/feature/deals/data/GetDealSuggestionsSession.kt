/*
 * Holds a session id and its ticket types and converts them into an ApiSession for the request;
 * equality compares the ticket type array by content.
 */
package nz.co.garlerex.android.movie.abc.feature.deals.data

import unnamed.ApiSession
import unnamed.ApiSessionTicketType

data class GetDealSuggestionsSession(var sessionId: Int? = null, var ticketTypes: Array<GetDealSuggestionsSessionTicketType>? = null) {
    fun toApiModel() : ApiSession {

        var apiTickets = arrayListOf<ApiSessionTicketType>()
        // Each ApiSessionTicketType is built straight from the fields; a null ticketTypes array
        // yields an empty array.
        ticketTypes?.forEach { apiTickets.add(ApiSessionTicketType(it.ticketTypeCode, it.quantity)) }
        return ApiSession(sessionId, apiTickets.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GetDealSuggestionsSession

        if (sessionId != other.sessionId) return false
        // contentEquals treats two null arrays as equal.
        if (!ticketTypes.contentEquals(other.ticketTypes)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sessionId?.hashCode() ?: 0
        result = 31 * result + (ticketTypes?.contentHashCode() ?: 0)
        return result
    }
}
