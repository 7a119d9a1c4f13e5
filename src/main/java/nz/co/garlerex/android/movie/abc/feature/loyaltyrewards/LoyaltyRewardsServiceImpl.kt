package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import nz.co.garlerex.android.movie.abc.utils.ResultData

import unnamed.se2
import unnamed.yn2

class LoyaltyRewardsServiceImpl
@yn2
constructor(private val loyaltyRewardsRepository: LoyaltyRewardsRepository) :
    LoyaltyRewardsService {

    // This is the repository's own stream, so refreshes made through either object reach the same
    // subscribers.
    override val rewards: se2<ResultData<List<LoyaltyReward>>> = loyaltyRewardsRepository.getRewards()

    override fun refreshRewards() {
        loyaltyRewardsRepository.refreshRewards()
    }
}
