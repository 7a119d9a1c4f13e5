package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

/**
 * Contains the icon, label and the view id for a single menu entry.
 */
data class LoyaltyDetailsItemMenuEntry(
        val iconResourceId: Int,
        val menuEntryLabel: String,
        val entry: LoyaltyDetailsViewDataAction,
        val showDivider: Boolean,
        val viewId: Int
) : LoyaltyDetailsItem(LoyaltyDetailsItemType.TYPE_MENU_ENTRY)
