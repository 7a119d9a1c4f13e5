package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A discount offered on a legacy Connect ticket type.
 */
data class ItemDiscountEntity(
    @SerializedName("Description") val description: String? = null,
    @SerializedName("Code") val code: String? = null,
    @SerializedName("PriceToUseInCents") val priceToUseInCents: Int = 0,
    @SerializedName("IsLoyaltyOnly") val isLoyaltyOnly: Boolean = false,
    @SerializedName("LoyaltyPointsCost") val loyaltyPointsCost: Double = 0.0,
    @SerializedName("MaxAvailable") val maxAvailable: Int? = null
)
