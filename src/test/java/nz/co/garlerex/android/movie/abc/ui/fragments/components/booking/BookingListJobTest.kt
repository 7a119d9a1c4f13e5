/*
 * Drives BookingListViewModelImpl through StandInApp. signedInList opens an anonymous session,
 * signs a loyalty member in and waits for that to finish, and only then takes the view model, so
 * its loads run as that member. Each test reads getBookings() and uses filter with firstOrError to
 * wait for the first emission in the state it needs; await blocks until that emission arrives.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ResultStateIdle
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The signed-in member's bookings, as the purchases page loads them from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class BookingListJobTest {

    @get:Rule
    val app = StandInApp()

    private fun signedInList(): BookingListViewModelImpl {
        app.anonymousSession()
        app.get<LoyaltyService>().loginLoyaltyMember("alice", "secret1").await()
        return app.get<BookingListViewModelImpl>()
    }

    @Test
    fun theMembersBookingsComeFromTheServerOnRefresh() {
        val list = signedInList()
        // a new device: nothing stored, and the first load reads the store only
        app.get<BookingsRepository>().deleteAllBookings()
        list.init()
        assertEquals(emptyList<Any>(), list.getBookings().firstOrError().await().data)
        list.refresh()
        // The filter skips idle emissions and any emission still holding the empty stored list, so
        // the first match is the result of the refresh from the server.
        val loaded = list.getBookings().filter { it.state != ResultStateIdle && it.data.isNotEmpty() }.firstOrError().await()
        assertEquals(ResultStateSuccess, loaded.state)
        assertEquals(listOf("B0001"), loaded.data.map { it.vistaBookingId })
        assertEquals("The Long Voyage", loaded.data.single().sessions[0].film.title)
    }

    @Test
    fun aFailedRefreshKeepsTheListItHad() {
        val list = signedInList()
        list.refresh()
        list.getBookings().filter { it.state == ResultStateSuccess }.firstOrError().await()
        // With the server stopped the next refresh fails, and the error emission must still carry
        // the list the earlier success loaded.
        app.server.stop()
        list.refresh()
        val failed = list.getBookings().filter { it.state is ResultStateError }.firstOrError().await()
        assertTrue(failed.data.any { it.vistaBookingId == "B0001" })
    }
}
