/*
 * Drives NotificationBannerViewModelImpl with push payloads and checks where each one leads. A
 * message push is shown as a banner and is also put in PendingNotificationStorage.
 * NotificationUpdater turns the stored item into a tray notification, and the notification's tap
 * intent maps back to the loyalty message. A "Help" push shows a banner naming the helper and
 * calls the help repository. A "BookingUpdated" push shows nothing and makes one booking fetch.
 * The help and bookings Fakes record these calls for the assertions.
 */
package nz.co.garlerex.android.movie.abc.feature.pushnotification

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.db.BookingStorage
import nz.co.garlerex.android.movie.abc.feature.application.Fake
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Where a push message leads: a banner and a tray notification whose tap opens the message's screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushRoutingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val context = object : IContextProvider {
        override fun getCurrentActivity(): Activity? = null
        override fun getApplicationContext(): Context = app
    }
    /**
     * These Fakes record each call made on them, so the tests can check which calls a push led to.
     */
    private val help = Fake.of<GetHelpRepository>()
    private val bookings = Fake.of<BookingsRepository>()
    private val banner = NotificationBannerViewModelImpl(PushService(context), help.instance, bookings.instance,
        Fake.of<BookingStorage>().instance, Fake.of<LoyaltyService>().instance, StringResources(app))
    /**
     * Subscribes when the test is constructed, so every banner that any test causes is recorded.
     */
    private val shown = banner.showNotificationBanner.test()

    @Test
    fun tappedMessageNotificationOpensTheLoyaltyMessage() {
        val storage = PendingNotificationStorage(context)
        // Links the banners to the storage that NotificationUpdater draws the tray from.
        banner.showNotificationBanner.subscribe { storage.addItem(it) }
        // The action "ShowMessageInfo" with actionarg "m7" leads to the loyalty message m7. The
        // msgid is also "m7".
        banner.applicationReceivedPush(mapOf("body" to "A reward for you", "action" to "ShowMessageInfo", "actionarg" to "m7", "msgid" to "m7"))
        // Builds the tray from the stored items. This results in exactly one notification.
        NotificationUpdater(context, storage).update()

        val tray = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        val tapped = shadowOf(tray.single().contentIntent).savedIntent
        // The saved tap intent maps back to the message's details, together with its tracking
        // source.
        val destination = tapped.mapPushMessageInfo() as PushMessageInfo.LoyaltyMessageDetail
        assertEquals("m7", destination.loyaltyMessageId)
        assertEquals("m7", destination.trackingSource.messageId)
        // A read message takes its notification away.
        assertTrue(storage.remove("m7"))
        // Removing "m7" leaves the storage empty.
        assertTrue(storage.items.isEmpty())
    }

    @Test
    fun helpAcceptedShowsWhoTookItAndBookingUpdatesOnlyRefetch() {
        // For a "Help" push, the actionarg "Sam" is put in front of the accepted-help text.
        banner.applicationReceivedPush(mapOf("body" to "x", "action" to "Help", "actionarg" to "Sam"))
        val notice = shown.values().single()
        assertEquals("Sam, " + app.getString(R.string.get_help_accepted_message), notice.body)
        // This banner has no action to open.
        assertNull(notice.action)
        // The help repository receives updateTime and then update, in that order.
        assertEquals(listOf("updateTime", "update"), help.names())

        // A "BookingUpdated" push carries its ids as JSON in actionarg.
        banner.applicationReceivedPush(mapOf("action" to "BookingUpdated",
            "actionarg" to """{"BookingId":"b1","CinemaId":"c1","ParentBookingId":"p1"}"""))
        // The count stays at 1, so the booking update produced no banner.
        assertEquals(1, shown.valueCount())
        val fetch = bookings.calls.single()
        // The one fetch receives the parent booking id first and then the cinema id. The BookingId
        // "b1" does not appear in the first two arguments.
        assertEquals(listOf("p1", "c1"), fetch.args.take(2))
    }

    @Test
    fun intentsOnlyCountWhenFlaggedAsPushAndComplete() {
        // The intent has a tracking source but no push flag yet, so it maps to null.
        val booking = android.content.Intent("nz.co.garlerex.android.movie.abc.ACTION_SHOW_BOOKING")
            .putExtra("EXTRA_TRACKING_SOURCE", TrackingSource("m1", "n1", "Push"))
        assertNull(booking.mapPushMessageInfo())
        booking.putExtra("isPushNotification", true)
        // The flag alone is not enough: without a booking id, the intent still maps to null.
        assertNull(booking.mapPushMessageInfo())
        booking.putExtra("EXTRA_BOOKING_ID", "b9")
        assertEquals("b9", (booking.mapPushMessageInfo() as PushMessageInfo.BookingDetail).bookingId)
        // An action name that is not known maps to ActionType.None.
        assertEquals(PushConst.ActionType.None, PushConst.getActionType("unknown"))
    }
}
