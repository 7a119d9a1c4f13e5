package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

/** The header shown above the sign-in entry when no member is logged in. */
object LoyaltyDetailsItemHeaderAnonymous : LoyaltyDetailsItem(LoyaltyDetailsItemType.TYPE_HEADER_ANONYMOUS)
