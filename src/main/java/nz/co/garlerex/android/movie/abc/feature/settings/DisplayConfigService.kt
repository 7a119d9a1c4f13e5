/*
 * Declares the display configuration stream used by callers; its ResultData may carry a null
 * profile together with an error state.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import io.reactivex.Observable

import nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails.LoyaltyDetailsProfile
import nz.co.garlerex.android.movie.abc.utils.ResultData

internal interface DisplayConfigService {
    val displayConfig: Observable<ResultData<out LoyaltyDetailsProfile?>>
}
