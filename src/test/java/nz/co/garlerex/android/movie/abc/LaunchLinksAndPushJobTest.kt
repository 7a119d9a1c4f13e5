/*
 * Runs the app in Robolectric against a local server whose data is the shipped file with the
 * login-on-startup setting switched on, so every fresh launch opens loyalty sign-in first. The
 * changed data goes to a temporary file that is deleted when the JVM exits. Tests begin from a
 * plain launch, from a banner posted by running the push service, or from a view intent aimed at
 * the splash screen. They assert on the activity stack, visible texts, colours and on-screen
 * positions. The application's kept state is forgotten only after the last test.
 */
package nz.co.garlerex.android.movie.abc

import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.preference.Preference
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import cinemaserver.CinemaServer
import com.google.gson.JsonParser
import java.io.File
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginActivity
import nz.co.garlerex.android.movie.abc.feature.payments.webpayment.WebPaymentActivity
import nz.co.garlerex.android.movie.abc.feature.pushnotification.VistaFirebaseMessagingService
import nz.co.garlerex.android.movie.abc.feature.splash.SplashActivity
import nz.co.garlerex.android.movie.abc.purchaseflow.PurchaseFlowActivity
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.WizardSeatSelectionFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * From the launch, through the screens: a chain that asks members to sign in at
 * launch (the shipped data with Mobile_LoginOnStartup), a tapped push, an invite link (tickets, then seats, then food
 * checked out as an order for the invite's film), a payment return link, the drawer and the settings.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", application = UiTrialApplication::class)
class LaunchLinksAndPushJobTest {

    companion object {
        private var server: CinemaServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            // Parses the shipped data and sets the setting as the string "true" in a copy, leaving
            // the original file untouched.
            val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
            data.getAsJsonObject("settings").addProperty("Mobile_LoginOnStartup", "true")
            val file = File.createTempFile("login-on-startup", ".json").apply { deleteOnExit(); writeText(data.toString()) }
            server = CinemaServer.start(8765, file.toPath())
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.stop()
            // Nothing in this class clears the application's kept state between tests; it is
            // cleared only here.
            UiTrialApplication.forget()
        }
    }

    /**
     * A short-link URI whose link parameter carries the encoded invite address and its tag;
     * Uri.encode keeps the inner query from merging with the outer one.
     */
    private val invite = Uri.parse("https://example.page.link/?link=" + Uri.encode("https://garlerex.example/invite?tag=FRIEND5001"))

    /**
     * Points any intent at SplashActivity, the way a tapped link reaches the app.
     */
    private fun UiTrial.splash(intent: Intent) = intent.setClass(app, SplashActivity::class.java)

    /**
     * Fails with the visible texts as the message, so a miss shows what was on screen.
     */
    private fun UiTrial.shows(vararg texts: String) = assertTrue(texts().toString(), texts().containsAll(texts.toList()))

    @Test
    fun optionalSignInGoesOnHomeTheDrawerFollowsBackAndAnInviteOpensOverTheApp() {
        val ui = UiTrial().launch()
        assertTrue(ui.current is LoyaltyLoginActivity)
        // Sign-in is optional: backing out of it must leave MainActivity alone on the stack.
        ui.backKey()
        assertEquals(listOf(MainActivity::class.java), ui.activities.map { it.javaClass })

        // Opening Movies and backing out must not stop a second visit from reaching the purchase
        // flow.
        ui.drawer().click("Movies").backKey()
        ui.drawer().click("Movies")
        assertTrue(ui.current is PurchaseFlowActivity)
        ui.backKey()

        // the friend's link, tapped in another app: the app goes to the background and comes back with it
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        ui.deliver(ui.splash(Intent(Intent.ACTION_VIEW, invite)))
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // Settles with a 5000 ms quiet period before looking for the invite's film and ticket
        // type.
        ui.settle(quietMs = 5000).shows("The Long Voyage", "Adult")
        ui.backKey()
        // Back from the invite must leave MainActivity alone, with no extra activity left behind.
        assertEquals(listOf(MainActivity::class.java), ui.activities.map { it.javaClass })
    }

    @Test
    fun aBookingPushTappedOnAFreshStartOpensTheBooking() {
        val ui = UiTrial()
        val push = Intent(com.google.firebase.messaging.FirebaseMessagingService.ACTION_MESSAGE).putExtra("body", "Your session changed")
            .putExtra("action", "ShowBooking").putExtra("actionarg", "B0001").putExtra("msgid", "m1")
        // Running the messaging service with a push whose extras name a booking posts the banner
        // that the test then taps.
        Robolectric.buildService(VistaFirebaseMessagingService::class.java, push).create().startCommand(0, 1)
        // single() also proves that exactly one notification was posted.
        val banner = shadowOf(ui.app.getSystemService(NotificationManager::class.java)).allNotifications.single()

        // Launching with the banner's saved intent acts like tapping it while the app is not
        // running.
        ui.launch(shadowOf(banner.contentIntent).savedIntent).until("2 x Adult")
        assertTrue(ui.current is PurchaseFlowActivity)
        ui.shows("The Long Voyage", "Garlerex Queen Street", "2 x Adult")
        // the header starts below the bar and reads light on its dark band
        val header = ui.current.findViewById<TextView>(R.id.booking_overlay_title)!!
        val bar = ui.current.findViewById<View>(R.id.toolbar)!!
        // The header's top on screen must be at or below the bar's bottom edge, so the bar does
        // not cover it.
        assertTrue(IntArray(2).also { header.getLocationOnScreen(it) }[1] >= IntArray(2).also { bar.getLocationOnScreen(it) }[1] + bar.height)
        assertTrue(Color.luminance(header.currentTextColor) > 0.8f)
        // the booking fetched for the page is the stored one: no error, its buttons once
        assertNotEquals("Something went wrong. Please contact the cinema.", ui.toast())
        // Filtering for the two labels, in order, proves that each button appears exactly once.
        assertEquals(listOf("Add food", "Refund"), ui.texts().filter { it == "Add food" || it == "Refund" })
    }

    @Test
    fun anInviteOpensItsSessionsTicketsThenItsSeatsOnAFreshStart() {
        val ui = UiTrial()
        ui.launch(ui.splash(Intent(Intent.ACTION_VIEW, invite)))
        ui.shows("The Long Voyage", "Adult", "Child")
        ui.click("Add one").click("Continue")
        // Adding one ticket and continuing must put the seat selection fragment into the current
        // activity.
        assertTrue((ui.current as FragmentActivity).supportFragmentManager.fragments.any { it is WizardSeatSelectionFragment })
    }

    @Test
    fun anInviteWithFoodOnAFreshStartChecksOutAsAnOrderForTheFilm() {
        val ui = UiTrial()
        ui.launch(ui.splash(Intent(Intent.ACTION_VIEW, invite)))
        // Two tickets, then two seats tapped by id through the seat page's script, before
        // continuing on to food.
        ui.click("Add one").click("Add one").click("Continue").seatPage("tap('1_0_2'); tap('1_0_3')").click("Continue", false).seatPage()
        // Index 1 picks the second "Add" label in view order.
        ui.views().filter { it is TextView && it.text.toString() == "Add" }[1].performClick() // the chocolate bar's
        ui.settle().click("Continue").until("Pick-up").shows("The Long Voyage", "Delivery", "Pick-up")
        ui.click("Pick-up")
        // the chosen way is drawn in the accent colour (not under the button's own tint)
        val pickUp = ui.find("Pick-up")!!
        // Draws the chosen button into a bitmap and samples the pixel at (2, 2), near its corner,
        // which must equal the accent colour exactly.
        val drawn = Bitmap.createBitmap(pickUp.width, pickUp.height, Bitmap.Config.ARGB_8888).also { pickUp.draw(Canvas(it)) }
        assertEquals(ContextCompat.getColor(ui.app, R.color.accent), drawn.getPixel(2, 2))
        // Clicking by the full label ties the test to that exact total; the tip choice shows that
        // checkout opened.
        ui.click("Checkout NZ$35.50").shows("No tip")
    }

    @Test
    fun aPaymentReturnWithNoPaymentOpensTheApp() {
        val ui = UiTrial()
        ui.launch(Intent(Intent.ACTION_VIEW, Uri.parse("vistacinema://webpayment/callback")).setClass(ui.app, WebPaymentActivity::class.java))
        // With no payment in progress, the return link falls into the normal launch, which here
        // means the sign-in screen required at startup.
        assertTrue(ui.current is LoyaltyLoginActivity)
    }

    @Test
    fun signingInAtLaunchLeavesNoSplashAPlainPushKeepsMyAccountAndTheAnalyticsSwitchTurnsOnAndOff() {
        // Fills the first two text fields, by index, with the member's name and password.
        val ui = UiTrial().launch().type(null, "alice", 0).type(null, "secret1", 1)
        ui.views().filterIsInstance<Button>().first { it.text.toString() == "Sign in" }.performClick()
        // After sign-in, only MainActivity is left on the stack, with no splash below it.
        assertEquals(listOf(MainActivity::class.java), ui.settle().activities.map { it.javaClass })

        // a push that names no page, tapped at My account, leaves it on show
        val push = Intent(com.google.firebase.messaging.FirebaseMessagingService.ACTION_MESSAGE).putExtra("body", "Hello").putExtra("msgid", "m2")
        Robolectric.buildService(VistaFirebaseMessagingService::class.java, push).create().startCommand(0, 1)
        // single(): the plain push must post exactly one banner.
        val banner = shadowOf(ui.app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        ui.deliver(shadowOf(banner.contentIntent).savedIntent).shows("My account", "Alice Ng")
        // a message push opens its message over My account
        val message = Intent(push).putExtra("action", "ShowMessageInfo").putExtra("actionarg", "1").putExtra("msgid", "m3")
        Robolectric.buildService(VistaFirebaseMessagingService::class.java, message).create().startCommand(0, 2)
        // The earlier banner is still posted, so last() takes the newest one.
        val messageBanner = shadowOf(ui.app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        ui.deliver(shadowOf(messageBanner.contentIntent).savedIntent).shows("Welcome to the Garlerex Club!")
        // Back from the message returns to My account, still signed in.
        ui.back().shows("My account", "Alice Ng")

        ui.click("Settings")
        // Finds the analytics preference by its key, clicks the list child at the same position as
        // the adapter index, and returns the single switch's state once the app has settled.
        fun toggle(): Boolean {
            val list = ui.views().filterIsInstance<ListView>().first()
            val i = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? Preference)?.key == "settings_analytics_tracking" }
            list.performItemClick(list.getChildAt(i), i, list.adapter.getItemId(i))
            return ui.settle().views().filterIsInstance<Switch>().single().isChecked
        }
        // The first call turns tracking on and the second turns it off, so the preference starts
        // off.
        assertEquals(listOf(true, false), listOf(toggle(), toggle()))
    }
}
