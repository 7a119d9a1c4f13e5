/*
 * Contract for the reward details screen: start selects a reward by id, and selectAction requests
 * navigation to its action target.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import nz.co.garlerex.android.movie.abc.utils.ResultData
import io.reactivex.Observable


interface LoyaltyRewardDetailsViewModel {

    val navigation: Observable<LoyaltyRewardDetailsNavigation>
    val loyaltyDetailsData: Observable<ResultData<LoyaltyRewardDetailsViewData?>>

    fun start(recognitionId: String)
    fun selectAction()
}
