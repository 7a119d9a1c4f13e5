/*
 * Names each entry the loyalty details list can hold, as sealed singletons, so they compare by
 * identity and an exhaustive `when` needs no else.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

sealed class LoyaltyDetailsOption {
    object Purchases : LoyaltyDetailsOption()
    object Rewards : LoyaltyDetailsOption()
    object Watchlist : LoyaltyDetailsOption()
    object Notification : LoyaltyDetailsOption()
    object Subscription : LoyaltyDetailsOption()
    object UpdateYourDetails : LoyaltyDetailsOption()
    object ChangePassword : LoyaltyDetailsOption()
    object CardWallet : LoyaltyDetailsOption()
    object MoreOptions : LoyaltyDetailsOption()
    object Settings : LoyaltyDetailsOption()
    object SignOut : LoyaltyDetailsOption()
    object TerritorySelection : LoyaltyDetailsOption()
    object Login : LoyaltyDetailsOption()
    /**
     * None is a case in its own right, so an exhaustive `when` must handle it too.
     */
    object None : LoyaltyDetailsOption()
}
