package nz.co.garlerex.android.movie.abc.feature.order

import com.google.gson.annotations.SerializedName

/**
 * A deal the ticketing server suggests for the order.
 */
data class OrderSuggestedDealV1(
    @SerializedName("Id") val id: String?,
    @SerializedName("Description") val description: String?,
    @SerializedName("IsSeasonPass") val isSeasonPass: Boolean = false,
    @SerializedName("IsTicketUpgrade") val isTicketUpgrade: Boolean = false,
    @SerializedName("LimitPerOrder") val limitPerOrder: Int?,
    @SerializedName("RequiresLoyalty") val requiresLoyalty: Boolean = false,
    @SerializedName("RequiresVoucher") val requiresVoucher: Boolean = false,
    @SerializedName("ExcludesExistingDeals") val excludesExistingDeals: Boolean = false,
    @SerializedName("ExcludesExistingDealsAvailable") val excludesExistingDealsAvailable: Int?,
    @SerializedName("HOPK") val HOPK: String?
)
