/*
 * One ticket type and its count inside an ApiSession of the deal suggestions request.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ApiSessionTicketType(
    @SerializedName("TicketTypeCode") val ticketTypeCode: String?,
    @SerializedName("Quantity") val quantity: Int?
)
