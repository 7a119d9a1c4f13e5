package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import nz.co.garlerex.android.movie.abc.utils.ResultData
import io.reactivex.Observable


interface LoyaltyDetailsViewModel {
    /**
     * Observable is used for both data and navigation; data arrives wrapped in ResultData.
     */
    val loyaltyDetailsData: Observable<ResultData<LoyaltyDetailsViewData?>>
    val navigation: Observable<LoyaltyDetailsNavigation>

    fun refresh()
    fun onActionSelected(action: LoyaltyDetailsViewDataAction)
}
