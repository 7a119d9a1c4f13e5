package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Asks the ticketing server which deals apply to the order's sessions and concessions.
 */
data class DealSuggestionsRequest(
    @SerializedName("UserSessionId") val userSessionId: String?,
    @SerializedName("CinemaId") val cinemaId: String?,
    @SerializedName("Sessions") val sessions: Array<ApiSession>,
    @SerializedName("Concessions") val concessions: Array<ApiConcession>
)
