/*
 * Tests how the application turns each MainRootDestination from the launch view model into a
 * navigation call. RoutingTestApplication swaps MainViewModel and NavigationController in the real
 * injector for fakes, and keeps the destination subject and the fake controller in its companion.
 * Tests build an activity so a screen is up, emit destinations, idle the main looper, and check
 * the recorded calls and whether that screen finished.
 */
package nz.co.garlerex.android.movie.abc

import android.app.Activity
import com.google.inject.AbstractModule
import com.google.inject.Guice
import com.google.inject.util.Modules
import io.reactivex.subjects.PublishSubject
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.dependencyinjection.VistaModule
import nz.co.garlerex.android.movie.abc.feature.application.Fake
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginMode
import nz.co.garlerex.android.movie.abc.feature.splash.LoginMethod
import nz.co.garlerex.android.movie.abc.feature.splash.MainRootDestination
import nz.co.garlerex.android.movie.abc.feature.splash.MainViewModel
import nz.co.garlerex.android.movie.abc.feature.splash.SplashActivity
import nz.co.garlerex.android.movie.abc.models.FilterPageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The real application, started with a launch that is driven by the test. */
class RoutingTestApplication : VistaApplication() {
    /**
     * The overriding bindings are built before super.onCreate so the base application starts with
     * them in place.
     */
    override fun onCreate() {
        // Fresh for each test's application, so an earlier one hears nothing.
        destinations = PublishSubject.create()
        navigation = Fake.of<NavigationController>()
        // getGotoMainView is answered with the subject, so each destination the test emits is what
        // the launch sequence decides.
        val launch = Fake.of<MainViewModel>(mapOf("getGotoMainView" to destinations))
        // Modules.override keeps every VistaModule binding except these two, which are bound to
        // the fakes' instances.
        Injection.injector = Guice.createInjector(Modules.override(VistaModule(this)).with(object : AbstractModule() {
            override fun configure() {
                bind(MainViewModel::class.java).toInstance(launch.instance)
                bind(NavigationController::class.java).toInstance(navigation.instance)
            }
        }))
        super.onCreate()
    }

    companion object {
        /**
         * lateinit, so reading these before the application's onCreate throws.
         */
        lateinit var destinations: PublishSubject<MainRootDestination>
        lateinit var navigation: Fake<NavigationController>
    }
}

/**
 * Where the launch lands: each root destination the launch sequence decides opens its screen through
 * the navigation controller, once a screen is up, and final ones close the splash screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RoutingTestApplication::class)
class VistaApplicationRoutingTest {

    /**
     * Clears earlier calls, emits one destination, runs the main looper, and requires exactly one
     * navigation call. single throws when the destination opened none or more than one.
     */
    private fun routedTo(destination: MainRootDestination): Fake.Call {
        RoutingTestApplication.navigation.calls.clear()
        RoutingTestApplication.destinations.onNext(destination)
        ShadowLooper.idleMainLooper()
        return RoutingTestApplication.navigation.calls.single()
    }

    @Test
    fun eachRootDestinationOpensItsScreen() {
        // A real SplashActivity is the screen that is up, so final destinations have something to
        // finish.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        // Any login method will do, since only the mode handed to showLogin is checked.
        routedTo(MainRootDestination.ForceLoginPage(LoginMethod.values().first())).let {
            assertEquals("showLogin", it.name)
            assertEquals(LoyaltyLoginMode.FORCE_LOGIN, it.args[0])
        }
        assertEquals(LoyaltyLoginMode.LAUNCH_OPTIONAL,
                routedTo(MainRootDestination.OptionalLoginPage(LoginMethod.values().first())).args[0])
        assertEquals("showTerritorySelection", routedTo(MainRootDestination.TerritorySelection).name)
        routedTo(MainRootDestination.ForceCinemasSelection).let {
            assertEquals("showFilterSettings", it.name)
            assertEquals(listOf(FilterPageType.RegionOnly, true), it.args)
        }
        // Login, territory and cinema selection leave the splash open.
        assertFalse(splash.isFinishing)

        assertEquals("showMovieList", routedTo(MainRootDestination.MovieList).name)
        assertEquals("showCinemaList", routedTo(MainRootDestination.CinemaList).name)
        assertEquals("showFoodWizard", routedTo(MainRootDestination.FoodPage).name)
        assertEquals("showHome", routedTo(MainRootDestination.HomePage).name)
        assertEquals("showLoyaltyMember", routedTo(MainRootDestination.LoyaltyDetails).name)
        assertEquals("showTicketSelection", routedTo(MainRootDestination.InviteFriendTicketList).name)
        assertEquals("showSeatMap", routedTo(MainRootDestination.InviteFriendSeatMap).name)
        routedTo(MainRootDestination.BookingDetailsPage("B-1")).let {
            assertEquals("showBookingDetails", it.name)
            assertEquals(listOf("B-1", false, true), it.args)
        }
        // Once the final destinations have been routed, the splash is finishing.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aFinalDestinationLeavesTheScreenTheAppAlreadyShows() {
        // A plain Activity instead of the splash, which a final destination still navigates from
        // but must not finish.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals("showTicketSelection", routedTo(MainRootDestination.InviteFriendTicketList).name)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun dialogDestinationsOpenNoScreen() {
        Robolectric.buildActivity(Activity::class.java).setup()
        RoutingTestApplication.navigation.calls.clear()

        RoutingTestApplication.destinations.onNext(MainRootDestination.AnalyticsOptInOptionsDialog)
        // Both are emitted before one idle, and neither may record a navigation call.
        RoutingTestApplication.destinations.onNext(MainRootDestination.ForceAppUpdateDialog("market://x"))
        ShadowLooper.idleMainLooper()

        assertTrue(RoutingTestApplication.navigation.calls.isEmpty())
    }
}
