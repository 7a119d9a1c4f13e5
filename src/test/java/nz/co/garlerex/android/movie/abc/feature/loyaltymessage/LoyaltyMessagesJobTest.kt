/*
 * Signs alice in, opens her message with the id "2" the way a push notification would, and then
 * works through LoyaltyMessageController. After init the controller lists both messages, both
 * unread. Showing the response chooser starts an activity and, some time later, drops the unread
 * count to 1. With a chooser set, responding shows the "replied" toast, and a fresh fetch of the
 * messages shows that the message no longer requires a response.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltymessage

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.feature.pushnotification.TrackingSource
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.waitFor
import nz.co.garlerex.android.movie.abc.service.await
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The member's loyalty messages: opening one marks it read, and a reply is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class LoyaltyMessagesJobTest {

    @get:Rule
    val app = StandInApp()

    @Test
    fun aMessageIsReadAndAnswered() {
        app.anonymousSession()
        val loyalty = app.get<LoyaltyService>()
        // The member must be signed in before her messages can be fetched.
        loyalty.loginLoyaltyMember("alice", "secret1").await()
        // as a push for the message opens it: not stored yet, so the member's messages are fetched
        val question = loyalty.getLoyaltyMessageForIdAsync("2").await()
        val controller = app.get<LoyaltyMessageController>()
        controller.init()
        // The fetch made for message "2" brought in both of her messages, and both are counted as
        // unread.
        assertEquals(2, controller.getMessages()!!.size)
        assertEquals(2, loyalty.getUnreadMessageCount())

        // Showing the chooser starts an activity at once. The message is marked read some time
        // later, which is why the test then waits for the count to change.
        controller.showResponseChooser(question, TrackingSource.message(question.MessageId), null)
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        waitFor { loyalty.getUnreadMessageCount() == 1 }
        assertEquals(1, loyalty.getUnreadMessageCount())

        // respond acts on the current chooser, so an empty fragment is set first.
        controller.setCurrentChooser(object : VistaFragment() {})
        controller.respond("Casablanca")
        // The toast appears only after the reply has been sent, so the test waits for it.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loyalty_messages_response_replied), ShadowToast.getTextOfLatestToast())
        // The messages are fetched again from the repository, so the check reads what the server
        // now reports, not the controller's list.
        assertFalse(app.get<LoyaltyRepository>().getLoyaltyMessages().await().single { it.MessageId == question.MessageId }.ResponseRequired)
    }
}
