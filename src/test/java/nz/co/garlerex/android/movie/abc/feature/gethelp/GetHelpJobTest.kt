/*
 * Runs the get-help flow through the injected view model and repositories. The first test primes
 * state in this order: anonymous session, cinemas, member sign-in, then the member's bookings. It
 * then configures the view model for booking B0001, picks a topic, sends the request and polls
 * until the state leaves waiting. The second test starts GetHelpActivity and answers its
 * text-entry request through Robolectric's shadow, so the observable from showTextEntry emits the
 * typed comment. The third sets the repository's last request time on either side of ten minutes
 * and reads the state that configure chooses.
 */
package nz.co.garlerex.android.movie.abc.feature.gethelp

import android.app.Activity
import android.content.Intent
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModel.GetHelpState
import nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryActivity
import nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryModel
import nz.co.garlerex.android.movie.abc.models.HelpTopic
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Asking the cinema for help with a booked seat. */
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
        // Fetches bookings for member M1001, which puts booking B0001, used below, in the
        // repository.
        app.get<BookingsRepository>().getBookings(false, "M1001").await()

        val help = app.get<GetHelpViewModel>()
        help.configure("B0001")
        help.updateState(GetHelpState.STATE_SELECTED, HelpTopic.SEAT_PROBLEM)
        help.inputComments.set("The seat is wet")
        help.getHelp()
        // getHelp completes asynchronously. This polls formState every 10 ms on the io scheduler
        // and blocks in await until it is no longer STATE_WAITING.
        Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.io())
            .filter { help.formState.get() != GetHelpState.STATE_WAITING }.firstOrError().await()
        assertEquals(GetHelpState.STATE_COMPLETED, help.formState.get())
        // the next form (the view model is kept) starts without the comment sent
        help.configure("B0001")
        // configure clears inputComments even though the same view model instance is reused.
        assertEquals("", help.inputComments.get())
    }

    @Test
    fun theCommentTypedOnTheGetHelpScreenComesBackToIt() {
        app.anonymousSession()
        app.get<LoyaltyService>().loginLoyaltyMember("alice", "secret1").await()
        val booking = app.get<BookingsRepository>().getBookings(false, "M1001").await().single()
        val screen = Robolectric.buildActivity(GetHelpActivity::class.java,
            GetHelpActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), booking)).setup().get()

        // The subscription is made before the result is delivered, so the emitted comment is
        // recorded by the TestObserver.
        val comment = app.get<NavigationController>().showTextEntry(ModalTextEntryModel("How can we help?", "", null, 349, null)).test()
        // The activity has started the entry screen for a result. Passing that same intent to
        // receiveResult lets Robolectric match the request.
        val entry = shadowOf(screen).nextStartedActivityForResult
        // A RESULT_OK reply whose RESULT extra holds the text is what the observable emits.
        shadowOf(screen).receiveResult(entry.intent, Activity.RESULT_OK, Intent().putExtra(ModalTextEntryActivity.RESULT, "The seat is wet"))
        comment.assertValue("The seat is wet")
    }

    @Test
    fun aNewRequestWaitsTenMinutesAfterTheLast() {
        val repository = app.get<GetHelpRepository>()
        val help = app.get<GetHelpViewModel>()
        // Nine minutes after the last request, configure shows the form as already completed.
        repository.updateTime(DateTime.now().minusMinutes(9))
        help.configure("B0001")
        assertEquals(GetHelpState.STATE_COMPLETED, help.formState.get())
        // At eleven minutes the form is idle again, so the cut-off lies between nine and eleven
        // minutes.
        repository.updateTime(DateTime.now().minusMinutes(11))
        help.configure("B0001")
        assertEquals(GetHelpState.STATE_IDLE, help.formState.get())
    }
}
