/*
 * A child ticket as the server sends it; Quantity arrives as a String rather than a number, and
 * every field may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ChildTicketEntity(
    @SerializedName("Description") val description: String? = null,
    @SerializedName("DescriptionAlt") val descriptionAlt: String? = null,
    @SerializedName("TicketTypeCode") val ticketTypeCode: String? = null,
    @SerializedName("Quantity") val quantity: String? = null
)
