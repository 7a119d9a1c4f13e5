/*
 * Base type for list items, each tagged with a LoyaltyDetailsItemType.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

sealed class LoyaltyDetailsItem(val type: LoyaltyDetailsItemType)
