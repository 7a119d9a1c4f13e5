/*
 * Declares a stream of loyalty reward results and a call that asks for fresh data.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import nz.co.garlerex.android.movie.abc.utils.ResultData
import io.reactivex.Observable


interface LoyaltyRewardsService {
    val rewards: Observable<ResultData<List<LoyaltyReward>>>

    fun refreshRewards()
}
