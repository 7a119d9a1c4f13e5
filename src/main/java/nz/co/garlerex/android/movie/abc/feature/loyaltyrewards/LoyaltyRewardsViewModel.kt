/*
 * Declares reward view data for screens, as a nullable list, along with a refresh call.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import nz.co.garlerex.android.movie.abc.utils.ResultData
import io.reactivex.Observable


interface LoyaltyRewardsViewModel {
    val rewards: Observable<ResultData<List<LoyaltyRewardViewData>?>>

    fun refresh()
}
