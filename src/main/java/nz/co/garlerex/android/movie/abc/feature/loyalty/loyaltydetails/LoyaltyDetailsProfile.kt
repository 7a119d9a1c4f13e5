/*
 * Holds an ordered option list and whether its first entry is highlighted.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

data class LoyaltyDetailsProfile(
    val highlightFirstOption: Boolean,
    val options: List<LoyaltyDetailsOption>
)
