/*
 * Holds a points amount as a Double together with its fraction-digit count.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

data class LoyaltyPointsValue(val fractionDigits: Int,val value: Double)
