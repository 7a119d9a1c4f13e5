/*
 * Turns the stored display profile into a stream whose results are always marked successful. A
 * stored profile gets the default options it lacks appended, and a storage error falls back to
 * DisplayConfigRepository.DEFAULT_DISPLAY_CONFIG. Each read of displayConfig builds a new chain
 * over displayConfigStorage.display and converts the Single into an Observable.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import com.google.inject.Inject

import io.reactivex.Observable

import nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails.LoyaltyDetailsProfile
import nz.co.garlerex.android.movie.abc.utils.get
import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess

internal class DisplayConfigRepositoryImpl @Inject constructor(
    private val displayConfigStorage: DisplayConfigStorage
) : DisplayConfigRepository {
    override val displayConfig: Observable<ResultData<LoyaltyDetailsProfile>>
        get() =
            displayConfigStorage.display.map {
                // The state is hard-coded to success. mergeWithDefault accepts a null profile and
                // substitutes the default configuration.
                ResultData(
                    state = ResultStateSuccess,
                    data =
                    it.get().mergeWithDefault()
                )
            }.onErrorReturnItem(
                ResultData(ResultStateSuccess, DisplayConfigRepository.DEFAULT_DISPLAY_CONFIG)
            ).toObservable()

    // Appends the default options that the profile does not already contain
    private fun LoyaltyDetailsProfile?.mergeWithDefault(): LoyaltyDetailsProfile {
        val profile = this ?: DisplayConfigRepository.DEFAULT_DISPLAY_CONFIG
        return LoyaltyDetailsProfile(
            profile.highlightFirstOption,
            profile.options + DisplayConfigRepository.DEFAULT_DISPLAY_CONFIG.options.filterNot {
                profile.options.contains(
                    it
                )
            }
        )
    }
}
