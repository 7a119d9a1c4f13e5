package nz.co.garlerex.android.movie.abc.feature.gethelp

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModel.GetHelpState
import nz.co.garlerex.android.movie.abc.models.HelpTopic
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 30: asking the cinema for help with a booked seat. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class GetHelpJobTest {

    @get:Rule
    val app = StandInApp()

    @Test
    fun aSeatProblemReachesTheCinema() {
        app.anonymousSession()
        app.get<CinemaService>().getCinemasSingle(false).await() // as the launch does
        app.get<LoyaltyService>().loginLoyaltyMember("alice", "secret1").await()
        app.get<BookingsRepository>().getBookings(false, "M1001").await()

        val help = app.get<GetHelpViewModel>()
        help.configure("B0001")
        help.updateState(GetHelpState.STATE_SELECTED, HelpTopic.SEAT_PROBLEM)
        help.inputComments.set("The seat is wet")
        help.getHelp()
        Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.io())
            .filter { help.formState.get() != GetHelpState.STATE_WAITING }.firstOrError().await()
        assertEquals(GetHelpState.STATE_COMPLETED, help.formState.get())
    }

    @Test
    fun aNewRequestWaitsTenMinutesAfterTheLast() {
        val repository = app.get<GetHelpRepository>()
        val help = app.get<GetHelpViewModel>()
        repository.updateTime(DateTime.now().minusMinutes(9))
        help.configure("B0001")
        assertEquals(GetHelpState.STATE_COMPLETED, help.formState.get())
        repository.updateTime(DateTime.now().minusMinutes(11))
        help.configure("B0001")
        assertEquals(GetHelpState.STATE_IDLE, help.formState.get())
    }
}
