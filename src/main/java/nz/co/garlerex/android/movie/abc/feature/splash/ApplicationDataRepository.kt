package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.dataprovider.settings.MainFlow
import java.util.Date

interface ApplicationDataRepository {
  /**
   * The Observable getters emit nothing until init() has pushed the stored values.
   */
  fun getHasShownStartupCinemaSelection(): Observable<Boolean>
  fun getLastNavigateMainFlow(): MainFlow?
  fun getHasOptedInForAnalyticsTracking(): Boolean
  fun getLastUpdatePromptDisplayDate(): Observable<Date>
  fun getHasShownAnalyticsTrackingPromptOnFirstLaunch(): Observable<Boolean>
  /**
   * Must run before anyone relies on the Observable getters having a value.
   */
  fun init()
  fun saveNavigatedMainFlow(mainFlow: MainFlow)
  fun saveLastUpdatePromptDisplayDate(date: Date)
  fun showedStartupCinemaSelection()
  fun showedAnalyticsTrackingPrompt()
  fun optedInForAnalyticsTracking(optedIn: Boolean)
}
