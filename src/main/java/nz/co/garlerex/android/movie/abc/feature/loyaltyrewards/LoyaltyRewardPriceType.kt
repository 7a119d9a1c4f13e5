/*
 * Closed set of price kinds: no price, an amount off, a percentage off, or a fixed price.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

sealed class LoyaltyRewardPriceType {
    object NoPrice : LoyaltyRewardPriceType()
    class DollarOff(val dollarOff: Double) : LoyaltyRewardPriceType()
    class PercentageOff(val percent: Int) : LoyaltyRewardPriceType()
    class SetPrice(val price: Double) : LoyaltyRewardPriceType()
}
