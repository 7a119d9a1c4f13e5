/*
 * Runs the bookings path against the app's full wiring from the rule. Settings are loaded as at
 * launch, an anonymous session is opened, cinemas are fetched and a loyalty member is signed in,
 * and only then is the booking list opened. The test checks that the member's single booking
 * arrives with its reference, that the shared booking text names the session's cinema, and that
 * the booking can be invited to.
 */
package nz.co.garlerex.android.movie.abc.feature.bookings

import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.feature.sessions.sharing.ISharingService
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsService
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import nz.co.garlerex.android.movie.abc.service.waitFor
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingListViewModelImpl
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import nz.co.garlerex.android.movie.abc.utils.canInvite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The member's purchases, and what her booking's details page offers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class BookingsJobTest {

    /**
     * The rule builds the app's objects and hands them out through get for the duration of each
     * test.
     */
    @get:Rule
    val app = StandInApp()

    @Test
    fun purchasesListTheMembersBookingOnFirstOpenReadyToShareAndInvite() {
        // A fixed settings version is set before the reload.
        app.get<SettingsRepository>().setCurrentVersion(1477472106)
        app.get<SettingsService>().reloadSettings() // as the launch does
        // Settings load asynchronously, so the test blocks until social sharing is reported as on.
        waitFor { app.get<UiFlowSettings>().isSocialSharingEnabled }
        app.anonymousSession()
        // Cinemas are loaded before the bookings are read; the shared text checked below names the
        // session's cinema.
        app.get<CinemaService>().getCinemasSingle(false).await()
        app.get<LoyaltyService>().loginLoyaltyMember("alice", "secret1").await()

        // nothing stored on the device yet
        val list = app.get<BookingListViewModelImpl>()
        list.init()
        // Loading states are skipped by waiting for the first success, and single fails if the
        // list holds anything but exactly one booking.
        val booking = list.getBookings().filter { it.state == ResultStateSuccess }.firstOrError().await().data.single()
        assertEquals("GX5001", booking.bookingReference)
        // what share and add to calendar write names the session's cinema
        val text = app.get<ISharingService>().getBookingDetailsTextForEmail(booking, booking.getSession(null))
        assertTrue(text, text.contains("Garlerex Queen Street"))
        assertTrue(booking.canInvite(app.get<UiFlowSettings>()))
    }
}
