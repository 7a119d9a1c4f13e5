/*
 * Drives the feedback view model through the StandInApp rule. form() opens an anonymous session,
 * signs the member in through LoyaltyService, and only then takes the FeedbackViewModel. It waits
 * until the options are loaded, because the tests pick an option by index. One test selects a
 * cinema, types a message and waits for submitSuccess. The other submits with no message and
 * checks the error and button state.
 */
package nz.co.garlerex.android.movie.abc.feature.feedback

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The feedback form, filled in by a signed-in member about one cinema. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class FeedbackJobTest {

    @get:Rule
    val app = StandInApp()

    private fun form(): FeedbackViewModel {
        app.anonymousSession()
        app.get<LoyaltyService>().loginLoyaltyMember("alice", "secret1").await()
        val form = app.get<FeedbackViewModel>()
        // The options load asynchronously. This polls feedbackOptionsEmpty every 10 ms on the io
        // scheduler and blocks in await until the first tick where it is false.
        Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.io()).filter { !form.feedbackOptionsEmpty.get() }.firstOrError().await()
        return form
    }

    @Test
    fun feedbackAboutACinemaIsSent() {
        val form = form()
        // The email is prefilled from the signed-in member's record.
        assertEquals("alice@example.com", form.email.get())
        // the general option first, then the cinemas; the picker's entries start at 2
        form.selectedFeedbackOptionIndex.set(2 + form.feedbackOptionEntries.indexOf("Garlerex Queen Street"))
        form.message.set("Great sound in Cinema 1")
        form.submit()
        form.submitSuccess.firstOrError().await()
    }

    @Test
    fun aFormWithoutMessageShowsItsErrorAndSendsNothing() {
        val form = form()
        form.selectedFeedbackOptionIndex.set(2)
        form.submit()
        // The empty message fails on submit: an error is set, Send is disabled and nothing is in
        // progress.
        assertNotNull(form.messageError.get())
        assertFalse(form.submitEnabled.get())
        assertFalse(form.submitInProgress.get())
        // the message typed, Send is enabled at once
        form.message.set("Great sound")
        assertTrue(form.submitEnabled.get())
    }
}
