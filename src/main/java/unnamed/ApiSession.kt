package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A session of the order and its tickets, as the deal suggestions request sends it.
 */
data class ApiSession(
    @SerializedName("SessionId") val sessionId: Int?,
    @SerializedName("TicketTypes") val ticketTypes: Array<ApiSessionTicketType>
)
