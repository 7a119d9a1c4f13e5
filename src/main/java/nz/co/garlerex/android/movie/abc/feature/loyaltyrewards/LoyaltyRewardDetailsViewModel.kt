package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import nz.co.garlerex.android.movie.abc.utils.ResultData

import unnamed.se2

/**
 * Details screen contract; start selects which reward the data stream shows.
 */
interface LoyaltyRewardDetailsViewModel {

    val navigation: se2<LoyaltyRewardDetailsNavigation>
    val loyaltyDetailsData: se2<ResultData<LoyaltyRewardDetailsViewData>>

    fun start(recognitionId: String)
    fun selectAction()
}
