/*
 * Passes calls straight through to LoyaltyRewardsRepository: rewards is the repository's stream,
 * and refreshRewards forwards the request.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import nz.co.garlerex.android.movie.abc.utils.ResultData
import io.reactivex.Observable
import javax.inject.Inject


class LoyaltyRewardsServiceImpl
@Inject
constructor(private val loyaltyRewardsRepository: LoyaltyRewardsRepository) :
    LoyaltyRewardsService {

    // Read once when the object is built; with LoyaltyRewardsRepositoryImpl this is its one
    // subject, so later refreshes still reach it.
    override val rewards: Observable<ResultData<List<LoyaltyReward>>> = loyaltyRewardsRepository.getRewards()

    override fun refreshRewards() {
        loyaltyRewardsRepository.refreshRewards()
    }
}
