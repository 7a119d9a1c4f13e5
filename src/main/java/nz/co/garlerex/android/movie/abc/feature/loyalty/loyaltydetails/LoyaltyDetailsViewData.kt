/*
 * Bundles a nullable member, a list of actions and a first-option highlight flag, compared by
 * value as a data class.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

data class LoyaltyDetailsViewData(
    val member: LoyaltyDetailsViewDataLoyaltyMember?,
    val actions: List<LoyaltyDetailsViewDataAction>,
    val highlightedFirstOption: Boolean
)
