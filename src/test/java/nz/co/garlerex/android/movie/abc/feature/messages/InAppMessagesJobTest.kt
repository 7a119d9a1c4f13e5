package nz.co.garlerex.android.movie.abc.feature.messages

import android.content.Intent
import nz.co.garlerex.android.movie.abc.appservice.InAppMessageService
import nz.co.garlerex.android.movie.abc.models.InAppMessage
import nz.co.garlerex.android.movie.abc.models.InAppMessageButton
import nz.co.garlerex.android.movie.abc.models.InAppMessageType
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import nz.co.garlerex.android.movie.abc.utils.asRx
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The server's current in-app messages for this app version, dismissing one, and its button's link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class InAppMessagesJobTest {

    @get:Rule
    val app = StandInApp()

    @Test
    fun currentMessagesAreListedUntilDismissed() {
        val service = app.get<InAppMessageService>()
        // asRx turns the service's list call into something await can block on. All message types
        // are asked for, with false as the first argument.
        val messages = asRx { service.list(false, *InAppMessageType.values()) }.await()
        assertEquals(listOf("Half-price Tuesdays"), messages.map { it.title })
        // Dismissing the only message returns the remaining list, which is empty.
        assertEquals(emptyList<InAppMessage>(), service.markDismissed(messages.single()).await())
    }

    @Test
    fun theButtonOpensItsLinkInTheBrowser() {
        val model = app.get<IInAppMessageViewModel>()
        // The single button's link is "example.com/offer", without a scheme.
        model.bind(InAppMessage("IAM9", InAppMessageType.Info, null, null, null, "Offer", "See more",
            listOf(InAppMessageButton("Open", "example.com/offer"))))
        val actions = model.actionEvent.test()
        model.action()
        // action emits one event and also starts an activity.
        assertEquals(1, actions.valueCount())
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "http://example.com/offer", opened.action to opened.dataString)
    }
}
