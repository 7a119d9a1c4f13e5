/*
 * Pairs a reward's price kind with an optional points value.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

data class LoyaltyRewardPrice(val priceType: LoyaltyRewardPriceType, val points: LoyaltyPointsValue?)
