package nz.co.garlerex.android.movie.abc.feature.splash

import nz.co.garlerex.android.movie.abc.dataprovider.settings.MainFlow
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SharedPreferencesUserSettings
import unnamed.se2
import unnamed.sn2
import java.util.Date

class ApplicationDataRepositoryImpl : ApplicationDataRepository {
  /**
   * These subjects have no initial value; they stay empty until init() or a matching setter runs.
   */
  private val hasShownStartupCinemaSelectionSubject: sn2<Boolean> = sn2()
  private val lastUpdatePromptDisplayDateSubject: sn2<Date> = sn2()
  private val hasShownAnalyticsTrackingPromptOnFirstLaunchSubject: sn2<Boolean> = sn2()
  private val preferencesUserSettings: SharedPreferencesUserSettings = SharedPreferencesUserSettings

  override fun getHasShownStartupCinemaSelection(): se2<Boolean> {
    return hasShownStartupCinemaSelectionSubject
  }

  /**
   * Read straight from preferences on each call, so no init() is needed.
   */
  override fun getHasOptedInForAnalyticsTracking(): Boolean {
    return preferencesUserSettings.hasOptedInForAnalyticsTracking()
  }

  override fun getLastUpdatePromptDisplayDate(): se2<Date> {
    return lastUpdatePromptDisplayDateSubject
  }

  override fun getHasShownAnalyticsTrackingPromptOnFirstLaunch(): se2<Boolean> {
    return hasShownAnalyticsTrackingPromptOnFirstLaunchSubject
  }

  override fun getLastNavigateMainFlow(): MainFlow {
    return preferencesUserSettings.getNavigatedMainFlow()
  }

  override fun init() {
    // Loads each persisted value into its subject so subscribers get the stored state.
    hasShownStartupCinemaSelectionSubject.onNext(preferencesUserSettings.getHasShownFilter())

    lastUpdatePromptDisplayDateSubject.onNext(preferencesUserSettings.getCancelUpgradeTime())

    hasShownAnalyticsTrackingPromptOnFirstLaunchSubject.onNext(preferencesUserSettings.hasShownAnalyticsTrackingPromptOnFirstLaunch())
  }

  override fun saveLastUpdatePromptDisplayDate(date: Date) {
    // Persisted first and then emitted, so a subscriber that reads preferences sees the new date.
    preferencesUserSettings.setRespondUpgradeTime(date)

    lastUpdatePromptDisplayDateSubject.onNext(date)
  }

  override fun showedStartupCinemaSelection() {
    // Setting this flag to true has no reset here, so the startup cinema selection is shown only
    // once per install.
    preferencesUserSettings.setHasShownFilter(true)

    hasShownStartupCinemaSelectionSubject.onNext(true)
  }

  override fun showedAnalyticsTrackingPrompt() {
    preferencesUserSettings.setHasShownAnalyticsTrackingPromptOnFirstLaunch(true)

    hasShownAnalyticsTrackingPromptOnFirstLaunchSubject.onNext(true)
  }

  override fun optedInForAnalyticsTracking(optedIn: Boolean) {
    // Only persisted; nothing is emitted, so callers re-read the getter for the current value.
    preferencesUserSettings.setHasOptedInForAnalyticsTracking(optedIn)
  }

  override fun saveNavigatedMainFlow(mainFlow: MainFlow) {
    preferencesUserSettings.setNavigatedMainFlow(mainFlow)
  }
}
