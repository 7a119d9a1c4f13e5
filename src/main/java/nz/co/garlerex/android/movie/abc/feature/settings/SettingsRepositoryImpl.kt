/*
 * Keeps the app's settings in storage and exposes them both as raw values and as a derived
 * ApplicationSettings object. Most methods delegate straight to SettingsStorage. fetchSettings
 * chains SettingsApi's network fetch into storage as remote settings. emitSettings reads the
 * stored values, derives login mode, main flow and startup cinema selection from them, and pushes
 * the result into a BehaviorSubject that getSettings exposes and getCurrentSettings reads. Storing
 * or fetching pushes nothing, so emitSettings must be called after a change before subscribers or
 * getCurrentSettings see it.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.inject.Inject
import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ApplicationSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FirstPage
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FoodAndDrinkMode
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoginMode
import nz.co.garlerex.android.movie.abc.dataprovider.settings.MainFlow
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PromptOption
import nz.co.garlerex.android.movie.abc.dataprovider.settings.StartupCinemaSelectionMode
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingFlow

class SettingsRepositoryImpl @Inject constructor(
    private val settingsApi: SettingsApi,
    internal val settingsStorage: SettingsStorage,
    private val jsonElementMapper: JsonElementMapper
)
    : SettingsRepository {

    /**
     * Holds the latest mapped settings and replays them to new subscribers. It has no value, so
     * getCurrentSettings returns null, until emitSettings first runs.
     */
    private val settings = BehaviorSubject.create<ApplicationSettings>()

    /**
     * Checks run in order. Loyalty off gives Disabled. A login-on-startup value containing enforce
     * in any case gives Enforce. Otherwise the bool mapper reads the value as a boolean: true
     * gives Startup and false gives Menu. For example, loyalty on with the value "Enforced" gives
     * Enforce.
     */
    private fun getLoginMode(): LoginMode {
        if (getBool("vista_loyaltyEnabled").not()) {
            return LoginMode.Disabled
        }

        val loginModeString = getString("vista_loginOnStartup", false)
        if (loginModeString != null && loginModeString.lowercase().contains("enforce")) {
            return LoginMode.Enforce
        }

        val loginOnStartup: JsonElement = jsonElementMapper.boolMapper.mapStringToJsonElement(loginModeString)
        return if ((loginOnStartup as JsonPrimitive).asBoolean) {
            LoginMode.Startup
        } else {
            LoginMode.Menu
        }
    }

    /**
     * Branches are checked top to bottom and the first match wins. For example, first page
     * FOODANDBEVERAGE with food and drink disabled skips both the Food and the Home branches, so a
     * CINEMAS ticketing flow gives Cinemas. A first page of ADVERTISING with the home button shown
     * gives Home.
     */
    private fun getMainFlow(): MainFlow {
        val firstPage = FirstPage.parse(getString("vista_firstPage").orEmpty(), FirstPage.ADVERTISING)
        val ticketingFlow = TicketingFlow.parse(getString("vista_ticketingFlow"), TicketingFlow.CINEMAS)
        // True only when the food-and-drink setting parses to FOODANDDRINKDISABLED. It blocks both
        // Food branches below.
        val hideFoodAndBeverage = FoodAndDrinkMode.parse(
            getString("vista_foodAndDrinkEnabled"),
            FoodAndDrinkMode.PICKUPANDDELIVERY
        ) == FoodAndDrinkMode.FOODANDDRINKDISABLED

        return when {
            firstPage == FirstPage.MOVIES -> MainFlow.Movies
            firstPage == FirstPage.CINEMAS -> MainFlow.Cinemas
            firstPage == FirstPage.FOODANDBEVERAGE && hideFoodAndBeverage.not() -> MainFlow.Food
            firstPage != FirstPage.FOODANDBEVERAGE && getBool("vista_hideHomeButton").not() -> MainFlow.Home
            ticketingFlow == TicketingFlow.CINEMAS -> MainFlow.Cinemas
            ticketingFlow == TicketingFlow.FOODANDBEVERAGE && hideFoodAndBeverage.not() -> MainFlow.Food
            else -> MainFlow.Movies
        }
    }

    /**
     * The force flag matters only when the prompt option is NONE, where it turns Disabled into
     * Once. ALWAYS and ONCE map directly.
     */
    private fun getStartupCinemaSelectionMode(): StartupCinemaSelectionMode {
        val forceCinemaSelection = getBool("vista_forceCinemaSelection")

        return when (PromptOption.parse(getString("vista_askLocationOnStartup"), PromptOption.NONE)) {
            PromptOption.ALWAYS -> StartupCinemaSelectionMode.Always
            PromptOption.ONCE -> StartupCinemaSelectionMode.Once
            PromptOption.NONE -> {
                if (forceCinemaSelection)
                    StartupCinemaSelectionMode.Once
                else
                    StartupCinemaSelectionMode.Disabled
            }
        }
    }

    /**
     * Reads every value from storage at call time, so the result reflects whatever is stored when
     * emitSettings runs.
     */
    private fun mapSettings(): ApplicationSettings =
        ApplicationSettings(
            minimumVersion = getString("vista_androidMinimumVersion"),
            minimumRecommendedVersion = getString("vista_androidMinimumRecommendedVersion"),
            loginMode = getLoginMode(),
            mainFlow = getMainFlow(),
            useMainFlow = getBool("vista_enforceTicketingFlow"),
            startupCinemaSelectionMode = getStartupCinemaSelectionMode(),
            playStoreURL = getString("vista_androidStoreUrl"),
            enableAnalyticsTracking = getBool("vista_enableAnalyticsTracking"),
            enableAnalyticsTrackingPromptOnFirstLaunch = getBool("vista_enableAnalyticsTrackingPromptOnFirstLaunch")
        )

    override fun emitSettings() {
        settings.onNext(mapSettings())
    }

    /**
     * Passes SettingsApi's errors through unchanged. A successful fetch is stored as remote
     * settings, and a failed store ends with BAD_DATA. The new values are not emitted to the
     * subject here.
     */
    override fun fetchSettings(): Completable {
        return settingsApi.getSettings().flatMapCompletable { settingsObject ->
            Completable.create { observer ->
                if (settingsStorage.storeJsonSettings(settingsObject, true)) {
                    observer.onComplete()
                } else {
                    observer.onError(SettingsApiException(SettingsFetchError.BAD_DATA))
                }
            }
        }
    }

    override fun getBool(key: String): Boolean {
        return settingsStorage.getBool(key)
    }

    override fun getCurrentSettings(): ApplicationSettings? {
        return getSettings().value
    }

    override fun getInt(key: String): Int {
        return settingsStorage.getInt(key)
    }

    override fun getLocalSettings(): String? {
        return settingsStorage.localSettings
    }

    override fun getString(key: String): String? {
        return settingsStorage.getString(key)
    }

    override fun loadDefaults() {
        settingsStorage.loadDefaults()
    }

    override fun migrate() {
        settingsStorage.migrate()
    }

    override fun newVersionInstalled(): Boolean {
        return settingsStorage.newVersionInstalled()
    }

    override fun registerKeyChangeListener() {
        settingsStorage.registerKeyChangeListener()
    }

    override fun setCurrentVersion(version: Int) {
        settingsStorage.setCurrentVersion(version)
    }

    override fun storeJsonSettings(settings: JsonObject, updateRemote: Boolean): Boolean =
        settingsStorage.storeJsonSettings(settings, updateRemote)

    override fun unregisterKeyChangeListener() {
        settingsStorage.unregisterKeyChangeListener()
    }

    override fun getBool(key: String, defaultValue: Boolean) = settingsStorage.getBool(key, defaultValue)

    override fun getSettings() = settings

    override fun getString(key: String, local: Boolean): String? = settingsStorage.getString(key, local)

    /**
     * Unlike the two-argument overload, this delegates to storeJsonSettingsFromFile and takes no
     * remote flag.
     */
    override fun storeJsonSettings(settings: JsonObject): Boolean =
        settingsStorage.storeJsonSettingsFromFile(settings)
}
