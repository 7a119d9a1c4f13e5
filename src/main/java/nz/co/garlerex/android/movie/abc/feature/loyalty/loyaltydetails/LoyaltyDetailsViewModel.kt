package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import nz.co.garlerex.android.movie.abc.utils.ResultData

import unnamed.se2

interface LoyaltyDetailsViewModel {
    /**
     * se2 is used for both data and navigation; data arrives wrapped in ResultData.
     */
    val loyaltyDetailsData: se2<ResultData<LoyaltyDetailsViewData>>
    val navigation: se2<LoyaltyDetailsNavigation>

    fun refresh()
    fun onActionSelected(action: LoyaltyDetailsViewDataAction)
}
