/*
 * Immutable item that shows one loyalty action as a button with an icon and a label.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

data class LoyaltyDetailsItemButton(
        val iconResourceId: Int,
        val buttonType: LoyaltyDetailsViewDataAction,
        val label: String
) : LoyaltyDetailsItem(LoyaltyDetailsItemType.TYPE_BUTTON)
