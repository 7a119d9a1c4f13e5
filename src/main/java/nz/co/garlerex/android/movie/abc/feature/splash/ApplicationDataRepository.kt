package nz.co.garlerex.android.movie.abc.feature.splash

import nz.co.garlerex.android.movie.abc.dataprovider.settings.MainFlow
import unnamed.se2
import java.util.Date

interface ApplicationDataRepository {
  /**
   * The se2 getters emit nothing until init() has pushed the stored values.
   */
  fun getHasShownStartupCinemaSelection(): se2<Boolean>
  fun getLastNavigateMainFlow(): MainFlow
  fun getHasOptedInForAnalyticsTracking(): Boolean
  fun getLastUpdatePromptDisplayDate(): se2<Date>
  fun getHasShownAnalyticsTrackingPromptOnFirstLaunch(): se2<Boolean>
  /**
   * Must run before anyone relies on the se2 getters having a value.
   */
  fun init()
  fun saveNavigatedMainFlow(mainFlow: MainFlow)
  fun saveLastUpdatePromptDisplayDate(date: Date)
  fun showedStartupCinemaSelection()
  fun showedAnalyticsTrackingPrompt()
  fun optedInForAnalyticsTracking(optedIn: Boolean)
}
