/*
 * Checks UpcomingBookingService with Joda's clock fixed. A member's single booking is fetched
 * first. At real time getUpcomingBookings gives nothing; thirty minutes before the booking's first
 * session it gives B0001. Once shownUpcomingBookingDialog has recorded that booking, it gives
 * nothing again.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A stored booking whose session starts within the hour is offered once, then not again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class UpcomingBookingJobTest {

    @get:Rule
    val app = StandInApp()

    @After
    fun releaseClock() = DateTimeUtils.setCurrentMillisSystem()

    @Test
    fun aBookingStartingWithinTheHourIsRemindedOnce() {
        app.anonymousSession()
        app.get<LoyaltyService>().loginLoyaltyMember("alice", "secret1").await()
        // Fetching the member's bookings is what gives the service a stored booking to offer;
        // single() requires exactly one.
        val booking = app.get<BookingsRepository>().getBookings(false, "M1001").await().single()
        val upcoming = app.get<UpcomingBookingService>()
        // At the real time the session is not within the hour, so nothing is offered.
        assertEquals(emptyList<String>(), upcoming.getUpcomingBookings().await())

        // half an hour before the booked session
        DateTimeUtils.setCurrentMillisFixed(booking.sessions[0].showtime.minusMinutes(30).millis)
        assertEquals(listOf("B0001"), upcoming.getUpcomingBookings().await())
        // Recording the shown dialog for B0001 stops it being offered again at the same fixed
        // time.
        upcoming.shownUpcomingBookingDialog("B0001")
        assertEquals(emptyList<String>(), upcoming.getUpcomingBookings().await())
    }
}
