/*
 * Decides from app settings and a prompt-shown flag whether the analytics opt-in prompt is still
 * needed, and records the user's answer. checkAnalyticsTrackingOptIn combines both streams. On
 * each emission it may set up analytics from the stored opt-in as a side effect, then maps the
 * pair to the prompt decision. allowToSendAnalytics stores the answer and configures analytics
 * with it.
 */
package nz.co.garlerex.android.movie.abc.analytics.optin.impl

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.optin.AnalyticsOptInService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ApplicationSettings
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository
import nz.co.garlerex.android.movie.abc.feature.splash.ApplicationDataRepository
import io.reactivex.rxkotlin.Observables
import io.reactivex.functions.Consumer
import io.reactivex.Observable


class VistaAnalyticsTrackingOptInHelperImpl @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val applicationDataRepository: ApplicationDataRepository,
    private val analyticsService: IAnalyticsService) : AnalyticsOptInService {

    /**
     * All three steps run on every call, including when allow is false, so a refusal also counts
     * as the prompt having been shown.
     */
    override fun allowToSendAnalytics(allow: Boolean) {
        applicationDataRepository.showedAnalyticsTrackingPrompt()
        applicationDataRepository.optedInForAnalyticsTracking(allow)
        analyticsService.setupAnalyticsService(allow)
    }

    /**
     * Example: tracking enabled, first-launch prompt enabled and not yet shown gives true and
     * skips setup. Once the prompt has been shown, setup runs and the result is false. With
     * tracking disabled, the result is always false and no setup runs.
     */
    override fun checkAnalyticsTrackingOptIn(): Observable<Boolean> =
        Observables.combineLatest(settingsRepository.getSettings(), applicationDataRepository.getHasShownAnalyticsTrackingPromptOnFirstLaunch())
            .doOnNext(Consumer<Pair<ApplicationSettings, Boolean>> { (settings, hasShownPopup) ->
                if (settings.enableAnalyticsTracking && (!settings.enableAnalyticsTrackingPromptOnFirstLaunch || hasShownPopup)) {
                    // With the first-launch prompt turned off or already shown, analytics is set up
                    // straight away from the stored opt-in, as no prompt will do it.
                    analyticsService.setupAnalyticsService(applicationDataRepository.getHasOptedInForAnalyticsTracking())
                }
            })
            .map { (settings, hasShownPopup) ->
                settings.enableAnalyticsTracking &&
                    settings.enableAnalyticsTrackingPromptOnFirstLaunch &&
                    !hasShownPopup
            }
}
