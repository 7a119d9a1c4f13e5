package nz.co.garlerex.android.movie.abc.ui.fragments

import androidx.fragment.app.Fragment
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.MenuOption
import nz.co.garlerex.android.movie.abc.feature.homepage.HomePageFragment
import nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails.LoyaltyDetailsFragment
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberDetailsFragment
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword.UpdateMemberPasswordFragment
import nz.co.garlerex.android.movie.abc.feature.loyaltymessage.LoyaltyMessageContentFragment
import nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardsFragment
import nz.co.garlerex.android.movie.abc.feature.multiterritory.view.TerritorySelectionFragment
import nz.co.garlerex.android.movie.abc.feature.wallet.CardWalletFragment
import nz.co.garlerex.android.movie.abc.feature.watchlist.WatchListFragment

/**
 * The page of the main content frame for each menu option that has one.
 */
class VistaContentFragmentFactory @Inject constructor() {

    fun getFragment(option: MenuOption): Fragment = when (option) {
        MenuOption.Home -> HomePageFragment()
        MenuOption.LoyaltyMember -> LoyaltyDetailsFragment()
        MenuOption.LoyaltyRewards -> LoyaltyRewardsFragment()
        MenuOption.LoyaltyMessages -> LoyaltyMessageContentFragment()
        MenuOption.MemberDetails -> UpdateMemberDetailsFragment()
        MenuOption.ChangePassword -> UpdateMemberPasswordFragment()
        MenuOption.CardWallet -> CardWalletFragment()
        MenuOption.WatchList -> WatchListFragment()
        MenuOption.TerritorySelection -> TerritorySelectionFragment()
        else -> throw IllegalArgumentException("No content page for $option")
    }
}
