package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A session or film attribute (an experience such as 3D). contexts lists where it applies,
 * separated by "|"; isAllOption marks the filter's "all experiences" entry, which the server never
 * sends.
 */
data class Attribute(
    @SerializedName("ID") val id: String? = null,
    @SerializedName("Description") val description: String? = null,
    @SerializedName("ShortName") val shortName: String? = null,
    @SerializedName("DisplayPriority") val displayPriority: Int? = null,
    @SerializedName("SessionAttributeContexts") val contexts: String? = null,
    @SerializedName("IsHidden") val isHidden: Boolean = false,
    @Transient val isAllOption: Boolean = false
)
