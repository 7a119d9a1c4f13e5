/*
 * Lists the places the loyalty details screen can navigate to as one sealed hierarchy, so a `when`
 * over it can be exhaustive with no else branch.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

sealed class LoyaltyDetailsNavigation {
    object OpenRewards : LoyaltyDetailsNavigation()
    object OpenChangePassword : LoyaltyDetailsNavigation()
    object OpenUpdateDetails : LoyaltyDetailsNavigation()
    object OpenLogin : LoyaltyDetailsNavigation()
    object OpenPurchases : LoyaltyDetailsNavigation()
    object OpenNotifications : LoyaltyDetailsNavigation()
    object OpenSettings : LoyaltyDetailsNavigation()
    /**
     * Four cases carry a url; as data classes, two with the same url compare equal, while each
     * object case is a single shared instance.
     */
    data class OpenAbout(val url: String) : LoyaltyDetailsNavigation()
    data class OpenPrivacyPolicy(val url: String) : LoyaltyDetailsNavigation()
    object OpenWallet : LoyaltyDetailsNavigation()
    object OpenWatchList : LoyaltyDetailsNavigation()
    object OpenTerritorySelection : LoyaltyDetailsNavigation()
    data class OpenSubscription(val url: String) : LoyaltyDetailsNavigation()
    data class OpenMoreOptions(val url: String) : LoyaltyDetailsNavigation()
}
