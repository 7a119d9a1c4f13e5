package nz.co.garlerex.android.movie.abc.service

import android.app.Application
import nz.co.garlerex.android.movie.mobileApi.models.AppLaunchDataRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetCinemasRequest
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyRequest
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateRequestPassword
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateRequestToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * App launch data, features, cinemas and sign-in from the stand-in server (data: stubs/server/data.json).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewMobileApiServerTest {

    @get:Rule
    val stand = StandInServer()

    /**
     * Lazy for the same reason as in the other server tests: the rule's fields are set only in
     * before().
     */
    private val api by lazy { NewMobileApiImpl(stand.settings, stand.queue, stand.hmac, stand.dates) }

    @Test
    fun launchDataFeaturesAndCinemasComeFromTheServersData() {
        // An empty request string still returns the full launch data.
        val launch = api.getAppLaunchData(AppLaunchDataRequest("")).await()
        assertEquals(listOf("001", "002"), launch.cinemas!!.map { it.id })
        assertEquals("$", launch.settings!!.single { it.name == "CurrencySymbol" }.value)
        // The Auckland site group holds only cinema 001.
        assertEquals(setOf("001"), launch.siteGroups!!.first { it.name == "Auckland" }.cinemaIds)

        val getHelp = api.getFeatures().await().features.single { it.name == "Connect.Mobile.GetHelp" }
        // The GetHelp feature varies by cinema and is available only at 001.
        assertTrue(getHelp.availabilityVariesByCinema)
        assertEquals(listOf("001"), getHelp.perCinemaAvailabilityCinemaIds!!.toList())

        assertEquals(listOf("Garlerex Queen Street", "Garlerex Riverside"), api.getCinemas(GetCinemasRequest("MOBILE")).await().map { it.name })
    }

    @Test
    fun aMemberSignsInWithTheirPasswordOrTheirTokenOnly() {
        // Signs in with an email address and password, passing no existing token.
        val login = api.authenticate(AuthenticateLoyaltyRequest.from(AuthenticateRequestPassword("alice@example.com", "secret1")), null).await()
        assertEquals("Alice", login.loyaltyMember!!.firstName)
        // Alice has a single balance of 500 points, compared exactly.
        assertEquals(500.0, login.loyaltyMember!!.balanceList!!.single().pointsRemaining, 0.0)

        // The second sign-in sends no password, only the access token from the first reply, and
        // the same member comes back.
        val again = api.authenticate(AuthenticateLoyaltyRequest.from(AuthenticateRequestToken), login.loyaltyToken!!.accessToken).await()
        assertEquals("M1001", again.loyaltyMember!!.memberId)
    }
}
