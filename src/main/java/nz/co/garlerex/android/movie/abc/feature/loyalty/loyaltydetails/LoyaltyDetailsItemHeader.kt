package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import java.io.File

/**
 * Describes a header to display at the top of the menu, e.g., with the user's details and photo
 */
data class LoyaltyDetailsItemHeader(
        val name: String?,
        val club: String?,
        val level: String?,
        val giftCardName: String?,
        val giftCardbalance : String?,
        val balances : List<LoyaltyDetailsViewDataBalance>?,
        val memberPhoto: File?
    ) : LoyaltyDetailsItem(LoyaltyDetailsItemType.TYPE_HEADER)
