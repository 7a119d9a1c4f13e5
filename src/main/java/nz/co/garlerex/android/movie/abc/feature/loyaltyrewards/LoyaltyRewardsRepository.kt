/*
 * Streams reward lists wrapped in result data, plus a separate call requesting a refresh.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import io.reactivex.Observable

import nz.co.garlerex.android.movie.abc.utils.ResultData

interface LoyaltyRewardsRepository {
    fun getRewards(): Observable<ResultData<List<LoyaltyReward>>>
    fun refreshRewards()
}
