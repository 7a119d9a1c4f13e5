package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import nz.co.garlerex.android.movie.abc.utils.ResultData

import unnamed.se2

/**
 * Exposes loyalty rewards to consumers together with their load state.
 */
interface LoyaltyRewardsService {
    val rewards: se2<ResultData<List<LoyaltyReward>>>

    fun refreshRewards()
}
