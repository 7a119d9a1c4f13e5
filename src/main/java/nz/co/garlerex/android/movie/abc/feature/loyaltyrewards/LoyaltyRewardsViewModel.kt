package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import nz.co.garlerex.android.movie.abc.utils.ResultData

import unnamed.se2

/**
 * View-facing rewards, already shaped for display, with their load state.
 */
interface LoyaltyRewardsViewModel {
    val rewards: se2<ResultData<List<LoyaltyRewardViewData>>>

    fun refresh()
}
