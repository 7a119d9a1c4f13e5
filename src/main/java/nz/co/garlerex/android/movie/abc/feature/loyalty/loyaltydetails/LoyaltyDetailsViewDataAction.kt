/*
 * The closed set of actions passed to LoyaltyDetailsViewModel.onActionSelected. Most variants are
 * singletons with no data, while Rewards, TerritorySelection, Notifications and Login each carry
 * one value. Because the class is sealed, a `when` used as an expression must cover every
 * subclass.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

sealed class LoyaltyDetailsViewDataAction {
    /**
     * As a data class, Rewards is compared by count, so two instances with equal counts are equal.
     */
    data class Rewards(val count: Int) : LoyaltyDetailsViewDataAction()
    object Logout : LoyaltyDetailsViewDataAction()
    object UpdateDetails : LoyaltyDetailsViewDataAction()
    data class TerritorySelection(val territoryName: String) : LoyaltyDetailsViewDataAction()
    object ChangePassword : LoyaltyDetailsViewDataAction()
    object Purchases : LoyaltyDetailsViewDataAction()
    data class Notifications(val hasNew: Boolean) : LoyaltyDetailsViewDataAction()
    object Settings : LoyaltyDetailsViewDataAction()
    object About : LoyaltyDetailsViewDataAction()
    object PrivacyPolicy : LoyaltyDetailsViewDataAction()
    data class Login(val canSignUp: Boolean) : LoyaltyDetailsViewDataAction()
    object Wallet : LoyaltyDetailsViewDataAction()
    object WatchList : LoyaltyDetailsViewDataAction()
    object Subscription : LoyaltyDetailsViewDataAction()
    object MoreOptions : LoyaltyDetailsViewDataAction()
}
