/*
 * Checks how the app's settings are assembled: the shipped defaults, and server rows mapped onto
 * the app's own keys and typed. It also covers the server's switch for overriding build settings,
 * territory overrides from the launch data, and hex colour checks. Everything goes through one
 * SettingsStorageImpl over a private SharedPreferences file, read back through the typed settings
 * object built on top of it. The IO scheduler is made synchronous so storage and repository calls
 * finish before the assertions, and every bus post is captured so a test can see that storing
 * announced a change.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

import android.app.Application
import android.app.Activity
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonParser
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import nz.co.garlerex.android.movie.abc.Encryption
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.feature.application.Fake
import nz.co.garlerex.android.movie.abc.feature.featuremanager.Feature
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager
import nz.co.garlerex.android.movie.abc.feature.multiterritory.Territory
import nz.co.garlerex.android.movie.abc.feature.settings.AppLaunchDataRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsApi
import nz.co.garlerex.android.movie.abc.feature.settings.JsonElementMapperImpl
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsStorageImpl
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsUtils
import nz.co.garlerex.android.movie.abc.feature.settings.TerritorySettingRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.settings.TerritorySettingsStorageImpl
import nz.co.garlerex.android.movie.abc.service.odata.ODataApi
import nz.co.garlerex.android.movie.mobileApi.models.AppLaunchDataResponse
import nz.co.garlerex.android.movie.mobileApi.models.RegionEntity
import nz.co.garlerex.android.movie.mobileApi.models.SettingEntity
import nz.co.garlerex.android.movie.mobileApi.service.NewMobileApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Shipped settings, the server's settings over them, and per-territory overrides, as VistaSettings
 * reads them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsTest {

    /**
     * Robolectric gives each test a fresh application, so this preferences file starts empty.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private val preferences = context.getSharedPreferences("settings-test", Context.MODE_PRIVATE)
    /**
     * Every event the storage posts on the bus lands here.
     */
    private val posted = mutableListOf<Any>()
    private val mappers = JsonElementMapperImpl()
    private lateinit var storage: SettingsStorageImpl
    private lateinit var settings: VistaSettings

    @Before
    fun setUp() {
        // The trampoline runs IO-scheduled work on the calling thread, so blockingGet returns and
        // stored values are in place without waiting.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val bus = object : BusInterface {
            override fun register(subscriber: Any) {}
            override fun unregister(subscriber: Any) {}
            override fun post(event: Any) { posted += event }
        }
        val contextProvider = object : IContextProvider {
            override fun getCurrentActivity(): Activity? = null
            override fun getApplicationContext(): Context = context
        }
        // The storage posts its change events on the capturing bus and reaches the application
        // context through the provider.
        storage = SettingsStorageImpl(preferences, bus, mappers, contextProvider, Encryption())
        settings = VistaSettings(storage)
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Builds the map the server would send, case-insensitively so a key like MOBILE_PAYMENTMETHOD
     * still finds its mapping. It translates the map to internal keys with the default mapping,
     * turns that into JSON with the shared mappers and stores it. It returns what
     * storeJsonSettings reports.
     */
    private fun storeServerSettings(vararg rows: Pair<String, String>): Boolean {
        val raw = sortedMapOf(String.CASE_INSENSITIVE_ORDER, *rows)
        return storage.storeJsonSettings(
            SettingsUtils.convertToJson(SettingsMapping.DEFAULT.convertToInternalSettings(raw), mappers.mappers), true)
    }

    @Test
    fun shippedConfigurationPointsTheAppAtTheStandInServer() {
        // Defaults go in first; the local settings JSON is then read back and stored as if it came
        // from the file, which must succeed.
        storage.loadDefaults()
        assertTrue(storage.storeJsonSettingsFromFile(JsonParser.parseString(storage.getLocalSettings()!!).asJsonObject))

        assertEquals("http://127.0.0.1:8765", settings.hostUrl)
        // The API and OData urls are the host url followed by a path.
        assertTrue(settings.apiV1Url.startsWith("http://127.0.0.1:8765/"))
        assertTrue(settings.oDataUrl.startsWith("http://127.0.0.1:8765/"))
        assertEquals("", storage.getString("vista_connectApiToken"))
        // No header is produced while the connect token is empty.
        assertTrue(settings.requestHeaders.isEmpty())
    }

    @Test
    fun serverSettingsAreMappedToTheAppKeysAndTyped() {
        assertTrue(storeServerSettings(
            "MOBILE_PAYMENTMETHOD" to "web",
            "Mobile_LoyaltyEnabled" to "yes",
            "Mobile_MaxTicketsAllowed" to "6",
            "Mobile_ExcludedCinemaIds" to "11, 12",
            "Mobile_ConnectApiToken" to "token",
            "CurrencySymbol" to "£",
            "Mobile_ODataUrl" to "http://elsewhere",
            "Mobile_Unknown" to "x"))

        // Values are typed as they are read: web maps to PaymentMethod.WEB, yes to true, and the
        // text 6 to the int 6; the comma list is split and trimmed into 11 and 12.
        assertEquals(PaymentMethod.WEB, settings.paymentMethod)
        assertTrue(settings.loyaltyEnabled)
        assertEquals(6, settings.maxTicketsAllowed)
        assertEquals(listOf("11", "12"), settings.excludedCinemaIds.toList())
        // The connect token surfaces as a request header named ConnectApiToken.
        assertEquals(mapOf("ConnectApiToken" to "token"), settings.requestHeaders)
        assertEquals("£", settings.currencySymbol)
        // excluded and unknown ids are not taken; a key the server never sent keeps its default
        assertEquals("", settings.oDataUrl)
        // The unknown row never reaches the preferences.
        assertFalse(preferences.contains("vista_unknown"))
        assertEquals(Theme.LIGHT, settings.theme)
        // Storing posted at least one event on the bus.
        assertTrue(posted.isNotEmpty())
    }

    @Test
    fun theServerCanTurnItsOwnSettingsOff() {
        // A value of no turns the override off, Yes keeps it on, and a map without the row also
        // keeps it on.
        assertFalse(SettingsUtils.shouldOverrideBuildSettings(mapOf("Mobile_OverrideBuildSettings" to "no")))
        assertTrue(SettingsUtils.shouldOverrideBuildSettings(mapOf("Mobile_OverrideBuildSettings" to "Yes")))
        assertTrue(SettingsUtils.shouldOverrideBuildSettings(emptyMap()))
    }

    @Test
    fun aTerritorysOverridesFromTheLaunchDataApplyOverTheServerSettings() {
        // There are two regions: one with a code and its own currency symbol, and one with no code
        // and no settings. The global rows set the currency symbol and the ticketing flow.
        val response = AppLaunchDataResponse(
            regions = arrayOf(
                RegionEntity("1", "AU", null, "Australia", arrayOf(SettingEntity("Mobile_CurrencySymbol", "A$"))),
                RegionEntity("2", null, null, "No code", null)),
            settings = arrayOf(SettingEntity("Mobile_CurrencySymbol", "$"), SettingEntity("Mobile_TicketingFlow", "movies")),
            siteGroups = null, cinemas = null, loyaltySettings = null, customerRatingTypes = null, tipsConfigurations = null)
        // Only the APP_LAUNCH feature is reported as on.
        val featureManager = object : FeatureManager {
            override fun getFeature(type: FeatureManager.FeatureType, cinemaId: String?) = Single.just(type == FeatureManager.FeatureType.APP_LAUNCH)
            override fun getFeatures(): Single<List<Feature>> = Single.just(emptyList())
        }
        // The mobile API fake returns the response above for getAppLaunchData; the settings and
        // OData API fakes answer with empty values.
        val launchData = AppLaunchDataRepositoryImpl(settings, featureManager,
            Fake.of<NewMobileApi>(mapOf("getAppLaunchData" to Single.just(response))).instance,
            mappers, Fake.of<SettingsApi>().instance, storage, Fake.of<ODataApi>().instance)
            .loadAppLaunchData().blockingGet()

        // Only the region with a code becomes a territory.
        assertEquals(listOf(Territory("AU", "Australia")), launchData.territories)
        // The launch data's global settings are stored before any territory is chosen, so the
        // symbol is still the global one.
        storage.storeJsonSettings(launchData.settings, true)
        assertEquals("$", settings.currencySymbol)
        // Territory settings are kept in the same preferences file and are applied over the main
        // storage.
        val territorySettings = TerritorySettingRepositoryImpl(storage, TerritorySettingsStorageImpl(preferences))
        territorySettings.storeJsonTerritorySettings(launchData.territorySettings)

        // Applying AU overlays its currency symbol, while the ticketing flow from the global rows
        // stays.
        territorySettings.useSettingsForTerritory("AU")

        assertEquals("A$", settings.currencySymbol)
        assertEquals(TicketingFlow.MOVIES, settings.ticketingFlow)
        // a territory with no stored settings leaves the settings as they are
        territorySettings.useSettingsForTerritory("NZ")
        assertEquals("A$", settings.currencySymbol)
    }

    @Test
    fun hexColoursAreCheckedBeforeUse() {
        // The accepted forms are # followed by six or eight hex digits in either case; a value
        // without # or a null is rejected.
        assertTrue(VistaSettings.isValidHexColor("#12AbEf"))
        assertTrue(VistaSettings.isValidHexColor("#8012AbEf"))
        assertFalse(VistaSettings.isValidHexColor("12AbEf"))
        assertFalse(VistaSettings.isValidHexColor(null))
    }

}
