/*
 * Declares where the loyalty details profile comes from: a stream whose items each wrap the
 * profile in ResultData. A fixed default profile sits beside it for use without loaded
 * configuration.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails.LoyaltyDetailsOption
import nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails.LoyaltyDetailsProfile
import nz.co.garlerex.android.movie.abc.utils.ResultData

interface DisplayConfigRepository {

    /**
     * Fallback profile: every option listed, in the order given, none highlighted.
     */
    companion object {
        /**
         * Twelve options, from Rewards to SignOut last. Because highlightFirstOption is false,
         * Rewards gets no special emphasis.
         */
        val DEFAULT_DISPLAY_CONFIG = LoyaltyDetailsProfile(
                highlightFirstOption = false,
                options = listOf(LoyaltyDetailsOption.Rewards,
                        LoyaltyDetailsOption.Purchases,
                        LoyaltyDetailsOption.Watchlist,
                        LoyaltyDetailsOption.Notification,
                        LoyaltyDetailsOption.Subscription,
                        LoyaltyDetailsOption.TerritorySelection,
                        LoyaltyDetailsOption.UpdateYourDetails,
                        LoyaltyDetailsOption.ChangePassword,
                        LoyaltyDetailsOption.CardWallet,
                        LoyaltyDetailsOption.MoreOptions,
                        LoyaltyDetailsOption.Settings,
                        LoyaltyDetailsOption.SignOut)
        )
    }

    /**
     * Each emission wraps the profile in ResultData rather than giving a bare value.
     */
    val displayConfig: Observable<ResultData<LoyaltyDetailsProfile>>

}
