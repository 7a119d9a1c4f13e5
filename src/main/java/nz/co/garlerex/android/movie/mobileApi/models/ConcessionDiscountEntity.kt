package nz.co.garlerex.android.movie.mobileApi.models

/**
 * A discount that can be applied to a concession or modifier; prices in cents.
 */
data class ConcessionDiscountEntity(
    val code: String?,
    val description: String?,
    val priceToUseInCents: Int?,
    val loyaltyBalanceTypeId: String?,
    val loyaltyPointsCost: Double?,
    val isLoyaltyOnly: Boolean?,
    val maxAvailable: Int?
)
