package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A concession of the order, as the deal suggestions request sends it.
 */
data class ApiConcession(
    @SerializedName("ItemId") val itemId: String?,
    @SerializedName("Quantity") val quantity: Int?,
    @SerializedName("ParentSaleItemId") val parentSaleItemId: String?,
    @SerializedName("ChildConcessions") val childConcessions: Array<ApiConcession>
)
