/*
 * Holds one item discount: its price in cents, loyalty points cost, limits and price calculation.
 */
package nz.co.garlerex.android.movie.mobileApi.models

/**
 * code, loyaltyBalanceTypeId, loyaltyHasUnlimitedRedemptions and priceCalculation have no
 * defaults, so every caller must pass them.
 */
data class ItemDiscountMobileApiEntity(
        var description: String? = null,
        var code: String?,
        var priceToUseInCents: Int = 0,
        var loyaltyBalanceTypeId: String?,
        var loyaltyPointsCost: Int = 0,
        var loyaltyPointsCostDec: Double? = null,
        var isLoyaltyOnly: Boolean = false,
        var loyaltyHasUnlimitedRedemptions: Boolean,
        var maxAvailable: Int? = null,
        var priceCalculation: PriceCalculationApiEntity?
)
