/*
 * Feeds links to MainViewModelImpl.applicationReceivedURL the way the app receives them, then
 * checks where each one ends up. An invite link's tag is kept for InviteFriendHandlingService. Its
 * handleTag then either loads the friend's session and seats, or fails and clears the stored link
 * from InviteFriendUriRepository. A QR payment status link leaves the payment status stream at
 * IDLE. A web payment return link, delivered to a running WebPaymentActivity, finishes the page
 * with a result that carries the same link.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import android.content.Intent
import android.net.Uri
import nz.co.garlerex.android.movie.abc.dataprovider.data.OcbcPaymentStatus
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.payments.webpayment.WebPaymentActivity
import nz.co.garlerex.android.movie.abc.feature.splash.impl.InviteFriendFailedToLoadException
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import nz.co.garlerex.android.movie.abc.service.awaitError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Links that open the app, an invite to a friend's session and the return from a payment. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class DeepLinkJobTest {

    @get:Rule
    val app = StandInApp()

    /**
     * Puts an invite link carrying the tag, encoded, into the link query value of an outer short
     * link, the form applicationReceivedURL is given.
     */
    private fun invite(tag: String) =
        Uri.parse("https://garlerex.page.link/?link=" + Uri.encode("https://garlerex.example/invite?tag=$tag"))

    @Test
    fun anInviteLinkOpensTheFriendsSession() {
        app.anonymousSession()
        app.get<MainViewModelImpl>().applicationReceivedURL(invite("FRIEND5001"))
        // Tag FRIEND5001 resolves to session 101 with seats A1 and A2.
        val info = app.get<InviteFriendHandlingService>().handleTag().await()
        assertEquals("101", info.session.sessionId)
        assertEquals(listOf("A1", "A2"), info.tagInfo.seats.map { it.seat })
    }

    @Test
    fun anUnknownInviteFailsWithItsMessageAndIsDropped() {
        app.anonymousSession()
        app.get<MainViewModelImpl>().applicationReceivedURL(invite("NOPE"))
        val error = app.get<InviteFriendHandlingService>().handleTag().awaitError()
        // The error's text is the assertion message, so a wrong error type shows what came
        // instead.
        assertTrue(error.toString(), error is InviteFriendFailedToLoadException)
        assertTrue(app.get<InviteFriendUriRepository>().getUri().isEmpty())
    }

    @Test
    fun paymentReturnLinksEndTheWebPageAndTheQrPayment() {
        // Subscribed before the link arrives; IDLE being the only value shows the status link sent
        // no other status, and the next check shows it stored nothing as an invite.
        val qr = app.get<OrderState>().ocbcPaymentCompleted.test()
        app.get<MainViewModelImpl>().applicationReceivedURL(Uri.parse("vistacinema://qrpaystatus"))
        assertEquals(listOf(OcbcPaymentStatus.IDLE), qr.values())
        assertTrue(app.get<InviteFriendUriRepository>().getUri().isEmpty())

        val back = Uri.parse("vistacinema://webpayment/callback?status=done")
        // The page is started on the test server's pay path with the boolean flag set, then
        // receives the return link as a new intent.
        val page = Robolectric.buildActivity(WebPaymentActivity::class.java,
            WebPaymentActivity.newLaunchIntent(RuntimeEnvironment.getApplication(), app.server.url() + "/pay", true)).setup()
        page.newIntent(Intent(Intent.ACTION_VIEW, back))
        assertTrue(page.get().isFinishing)
        val shadow = shadowOf(page.get())
        // createResult rebuilds the result from the finished page's code and intent, and its
        // returnUrl is the delivered link.
        assertEquals(back, WebPaymentActivity.createResult(shadow.resultCode, shadow.resultIntent).returnUrl)
    }
}
