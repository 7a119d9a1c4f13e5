package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

/**
 * How a loyalty item is priced: a set price, a percentage or amount off, and a points cost.
 */
data class LoyaltyItemPricingStructure(
    val PointsCost: Double? = null,
    val PriceToUse: Double? = null,
    val PercentageOff: Double? = null,
    val DollarAmountOff: Double? = null
)
