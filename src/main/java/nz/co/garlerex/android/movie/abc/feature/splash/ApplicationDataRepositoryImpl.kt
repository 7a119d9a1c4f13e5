/*
 * Mirrors stored startup and prompt settings from SharedPreferencesUserSettings into
 * BehaviorSubjects so callers can observe them, while the analytics opt-in and last main flow are
 * read straight from storage on each call. The recording methods write storage first and then emit
 * the new value, keeping subject and storage in step. init() must run before observers can expect
 * a value.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.dataprovider.settings.MainFlow
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SharedPreferencesUserSettings
import java.util.Date

class ApplicationDataRepositoryImpl : ApplicationDataRepository {
  /**
   * These subjects are created without a default, so subscribers get nothing until init() or the
   * matching recording method emits.
   */
  private val hasShownStartupCinemaSelectionSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
  private val lastUpdatePromptDisplayDateSubject: BehaviorSubject<Date> = BehaviorSubject.create()
  private val hasShownAnalyticsTrackingPromptOnFirstLaunchSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
  private val preferencesUserSettings: SharedPreferencesUserSettings = SharedPreferencesUserSettings

  override fun getHasShownStartupCinemaSelection(): Observable<Boolean> {
    return hasShownStartupCinemaSelectionSubject
  }

  override fun getHasOptedInForAnalyticsTracking(): Boolean {
    return preferencesUserSettings.hasOptedInForAnalyticsTracking()
  }

  override fun getLastUpdatePromptDisplayDate(): Observable<Date> {
    return lastUpdatePromptDisplayDateSubject
  }

  override fun getHasShownAnalyticsTrackingPromptOnFirstLaunch(): Observable<Boolean> {
    return hasShownAnalyticsTrackingPromptOnFirstLaunchSubject
  }

  override fun getLastNavigateMainFlow(): MainFlow? {
    return preferencesUserSettings.getNavigatedMainFlow()
  }

  /**
   * Seeds each subject from storage; a second call re-emits the stored values to current
   * subscribers.
   */
  override fun init() {
    hasShownStartupCinemaSelectionSubject.onNext(preferencesUserSettings.getHasShownFilter())

    lastUpdatePromptDisplayDateSubject.onNext(preferencesUserSettings.cancelUpgradeTime)

    hasShownAnalyticsTrackingPromptOnFirstLaunchSubject.onNext(preferencesUserSettings.hasShownAnalyticsTrackingPromptOnFirstLaunch())
  }

  override fun saveLastUpdatePromptDisplayDate(date: Date) {
    preferencesUserSettings.setRespondUpgradeTime(date)

    lastUpdatePromptDisplayDateSubject.onNext(date)
  }

  override fun showedStartupCinemaSelection() {
    preferencesUserSettings.setHasShownFilter(true)

    hasShownStartupCinemaSelectionSubject.onNext(true)
  }

  override fun showedAnalyticsTrackingPrompt() {
    preferencesUserSettings.setHasShownAnalyticsTrackingPromptOnFirstLaunch(true)

    hasShownAnalyticsTrackingPromptOnFirstLaunchSubject.onNext(true)
  }

  /**
   * Only storage is written; no subject carries this flag, so readers see it on their next
   * getHasOptedInForAnalyticsTracking() call.
   */
  override fun optedInForAnalyticsTracking(optedIn: Boolean) {
    preferencesUserSettings.setHasOptedInForAnalyticsTracking(optedIn)
  }

  override fun saveNavigatedMainFlow(mainFlow: MainFlow) {
    preferencesUserSettings.setNavigatedMainFlow(mainFlow)
  }
}
