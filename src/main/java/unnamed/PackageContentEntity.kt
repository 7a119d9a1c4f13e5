package unnamed

import com.google.gson.annotations.SerializedName

/**
 * What a legacy Connect package ticket contains.
 */
data class PackageContentEntity(
    @SerializedName("Concessions") val concessions: List<ChildConcessionItemEntity>? = null,
    @SerializedName("Tickets") val tickets: List<ChildTicketEntity>? = null
)
