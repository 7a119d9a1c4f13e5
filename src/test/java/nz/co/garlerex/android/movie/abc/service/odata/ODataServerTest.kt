/*
 * Checks that the OData client reads site groups, loyalty settings, customer rating types,
 * attributes and advertising profiles and media from the rule's server, and that the settings
 * client returns the server's settings under the keys the app reads. Both clients are built from
 * the same settings and queue of the rule, so they query the same server within one test.
 */
package nz.co.garlerex.android.movie.abc.service.odata

import android.app.Application
import nz.co.garlerex.android.movie.abc.feature.settings.JsonElementMapperImpl
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsApiImpl
import nz.co.garlerex.android.movie.abc.service.StandInServer
import nz.co.garlerex.android.movie.abc.service.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.RatingTypeEnum

/**
 * The OData entity sets and the server's settings from the stand-in server (data: stubs/server/data.json).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ODataServerTest {

    /**
     * JUnit creates a new instance of the test class for each test method, so each test gets its
     * own StandInServer rule.
     */
    @get:Rule
    val stand = StandInServer()

    @Test
    fun entitySetsAreFilteredAsAskedAndSettingsReachTheAppsKeys() {
        val odata = ODataApiImpl(stand.settings, stand.queue)
        assertEquals(listOf("Auckland", "Wellington"), odata.siteGroups.await().map { it.name })
        assertTrue(odata.loyaltySettings.await().DisplayAverageCustomerRatings)
        assertEquals(listOf(RatingTypeEnum.Experience, RatingTypeEnum.Food), odata.customerRatingTypes.await().value.map { it.RatingType })
        assertEquals(listOf("3D", "GC"), odata.getAttributes().await().map { it.shortName })
        assertEquals(listOf("P1"), odata.getAdvertisingProfiles("NZ").await().map { it.id })
        assertEquals(listOf("A1", "A2"), odata.getAdvertisingMedia(listOf("P1"), "NZ").await().map { it.id })
        // The same profile P1, asked for under territory "2" instead of "NZ", yields no media, so
        // the territory argument filters the result and is not ignored.
        assertTrue(odata.getAdvertisingMedia(listOf("P1"), "2").await().isEmpty())

        val settings = SettingsApiImpl(stand.settings, stand.queue, JsonElementMapperImpl()).getSettings().await()
        assertEquals("$", settings["vista_currencySymbol"].asString)
    }
}
