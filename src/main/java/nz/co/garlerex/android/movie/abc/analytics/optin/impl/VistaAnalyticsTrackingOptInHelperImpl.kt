package nz.co.garlerex.android.movie.abc.analytics.optin.impl

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.optin.AnalyticsOptInService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ApplicationSettings
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository
import nz.co.garlerex.android.movie.abc.feature.splash.ApplicationDataRepository

import unnamed.fg2
import unnamed.in2
import unnamed.no2
import unnamed.rf2
import unnamed.se2

class VistaAnalyticsTrackingOptInHelperImpl @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val applicationDataRepository: ApplicationDataRepository,
    private val analyticsService: IAnalyticsService) : AnalyticsOptInService {

    /**
     * Marks the prompt as shown before saving the choice, so a later check returns false whatever
     * the answer was.
     */
    override fun allowToSendAnalytics(allow: Boolean) {
        applicationDataRepository.showedAnalyticsTrackingPrompt()
        applicationDataRepository.optedInForAnalyticsTracking(allow)
        analyticsService.setupAnalyticsService(allow)
    }

    /**
     * Emits true only when tracking is enabled, the first-launch prompt is enabled, and the prompt
     * has not been shown yet.
     */
    override fun checkAnalyticsTrackingOptIn(): se2<Boolean> =
        in2.a(settingsRepository.settings, applicationDataRepository.hasShownAnalyticsTrackingPromptOnFirstLaunch)
            .n(rf2<no2<ApplicationSettings, Boolean>> { (settings, _) ->
                if (settings.enableAnalyticsTracking && !settings.enableAnalyticsTrackingPromptOnFirstLaunch) {
                    // With the first-launch prompt turned off, analytics is set up straight away
                    // from the stored opt-in, as no prompt will do it.
                    analyticsService.setupAnalyticsService(applicationDataRepository.hasOptedInForAnalyticsTracking)
                }
            }, fg2.d, fg2.c, fg2.c)
            .y { (settings, hasShownPopup) ->
                settings.enableAnalyticsTracking &&
                    settings.enableAnalyticsTrackingPromptOnFirstLaunch &&
                    !hasShownPopup
            }
}
