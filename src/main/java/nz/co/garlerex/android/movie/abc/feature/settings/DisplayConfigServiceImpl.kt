/*
 * Adapts the repository's display profile to the current login state. Each emission from
 * DisplayConfigRepository is mapped on its own. A null profile becomes an error result holding
 * NoSuchElementException and no data. Otherwise the state is kept and getLoyaltyDetailsProfile
 * rebuilds the profile. The login and loyalty-enabled checks run again for every emission, so each
 * result reflects the state at the moment it is mapped.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import com.google.inject.Inject

import io.reactivex.Observable

import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails.LoyaltyDetailsOption
import nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails.LoyaltyDetailsProfile
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.ResultStateError

internal class DisplayConfigServiceImpl @Inject constructor(
    private val repository: DisplayConfigRepository,
    private val loyaltyRepository: LoyaltyRepository,
    private val appSettings: AppSettings
) : DisplayConfigService {
    override val displayConfig: Observable<ResultData<out LoyaltyDetailsProfile?>>
        get() =
            repository
                .displayConfig
                .map { resultData ->
                    when (resultData.data) {
                        null -> ResultData(ResultStateError(NoSuchElementException()), null)
                        else ->
                            ResultData(
                                resultData.state,
                                resultData.data.getLoyaltyDetailsProfile()
                            )
                    }
                }

    private fun LoyaltyDetailsProfile.getLoyaltyDetailsProfile(): LoyaltyDetailsProfile {
        // When a member is logged in or loyalty is disabled, the options pass through unchanged.
        // Otherwise Login is put first and highlighted: for example, [A, B] becomes [Login, A, B]
        // with highlightFirstOption set to true.
        return if (loyaltyRepository.memberLoggedIn() || !appSettings.loyaltyEnabled) {
            LoyaltyDetailsProfile(this.highlightFirstOption, this.options)
        } else {
            LoyaltyDetailsProfile(
                highlightFirstOption = true,
                options = listOf(LoyaltyDetailsOption.Login) + this.options
            )
        }
    }
}
