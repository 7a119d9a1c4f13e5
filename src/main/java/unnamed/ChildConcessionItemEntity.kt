/*
 * One child item of a concession package as the server sends it. Every field defaults to null, so
 * any key the reply omits stays null. Description and ExtendedDescription each have an Alt twin
 * read from its own key.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ChildConcessionItemEntity(
    @SerializedName("Id") val id: String? = null,
    @SerializedName("HeadOfficeItemCode") val headOfficeItemCode: String? = null,
    @SerializedName("Description") val description: String? = null,
    @SerializedName("DescriptionAlt") val descriptionAlt: String? = null,
    @SerializedName("ExtendedDescription") val extendedDescription: String? = null,
    @SerializedName("ExtendedDescriptionAlt") val extendedDescriptionAlt: String? = null,
    @SerializedName("Quantity") val quantity: Int? = null
)
