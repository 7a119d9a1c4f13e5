/*
 * Groups an icon resource id, text and view id in one value.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

data class LoyaltyMenuEntryResources(val iconResId: Int, val text: String, val viewId: Int)
