/*
 * Decides which main flow the app lands on. If settings set useMainFlow to true, the settings'
 * mainFlow wins. Otherwise the last navigated flow is used, falling back to the settings'
 * mainFlow. With no current settings, the result is Home.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import com.google.inject.Inject

import io.reactivex.Observable

import nz.co.garlerex.android.movie.abc.dataprovider.settings.MainFlow
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository

class LandingServiceImpl @Inject constructor(
    val settingsRepository: SettingsRepository,
    private val applicationDataRepository: ApplicationDataRepository
) : LandingService {

    override val mainFlow: MainFlow
        get() {
            return settingsRepository
                .getCurrentSettings()
                ?.let {
                    // Example: useMainFlow is false and no flow was last navigated, so the
                    // settings' mainFlow is returned. Any value other than true takes the else
                    // branch.
                    val settingsMainFlow = when (it.useMainFlow) {
                        true -> it.mainFlow
                        else -> applicationDataRepository.getLastNavigateMainFlow() ?: it.mainFlow
                    }
                    settingsMainFlow
                }
                    ?: MainFlow.Home
        }

    override val defaultMainFlow: MainFlow
        get() = settingsRepository.getCurrentSettings()?.mainFlow ?: MainFlow.Home

    override val isEnforceDefaultMainFlow: Boolean
        get() = settingsRepository.getCurrentSettings()?.useMainFlow ?: false

    /**
     * Each access builds a new Observable. The last navigated flow is read again for every
     * settings emission.
     */
    override val mainFlowObservable: Observable<MainFlow>
        get() {
            return settingsRepository
                .getSettings()
                .map { settings ->
                    when (settings.useMainFlow) {
                        true -> settings.mainFlow
                        else -> applicationDataRepository.getLastNavigateMainFlow() ?: settings.mainFlow
                    }
                }
        }
}
