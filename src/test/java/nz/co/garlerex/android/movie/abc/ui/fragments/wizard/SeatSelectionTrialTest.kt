package nz.co.garlerex.android.movie.abc.ui.fragments.wizard

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.Color
import android.net.Uri
import android.widget.Button
import android.widget.TextView
import cinemaserver.CinemaServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.URL
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.UiTrial
import nz.co.garlerex.android.movie.abc.UiTrialApplication
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.customer.CustomerDetailFragment
import nz.co.garlerex.android.movie.abc.service.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Tickets, seats and the order summary of session 101 (stubs/server/data.json) from the launch:
 * the seat map page runs with the JS bridge, keeps Continue off until the seats match the tickets, refuses a gap, and
 * the summary sheet checks out to customer details; member-card and voucher tickets go through to seats; seat-first
 * (the chain's setting on) goes from seats to tickets to customer details. The ticket list is titled with the film. Food and
 * drink alone goes from the seat typed on the map to delivery, the menu, the summary and a gift card payment.
 * Qantas Points sign in at the stand-in's Qantas sign-in through a browser, then show the member's points.
 * A guest's details typed on the customer page reach the order the server takes. A saved card's sheet and a
 * gift card's part payment hold when the phone is turned.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", application = UiTrialApplication::class)
// the app starts (and reads its launch data) when the test asks for it, once the test's own server is up
@LazyApplication(LazyApplication.LazyLoad.ON)
class SeatSelectionTrialTest {
    private var server: CinemaServer? = null

    /** The stand-in server on the shipped data with [settings] added (each test's own, so no seat stays held), and the app. */
    private fun launch(vararg settings: Pair<String, String>): UiTrial {
        val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
        settings.forEach { (name, value) -> data.getAsJsonObject("settings").addProperty(name, value) }
        server = CinemaServer.start(8765, File.createTempFile("seats", ".json").apply { deleteOnExit(); writeText(data.toString()) }.toPath())
        return UiTrial().launch()
    }

    private fun UiTrial.next() = views().filterIsInstance<Button>().single { it.text.startsWith("Continue") }

    private fun UiTrial.title() = current.findViewById<TextView>(R.id.toolbar_title)?.text.toString()

    private val confirmedSeats get() = Injection.getInjector().getInstance(OrderState::class.java).confirmedSeatsInOrder

    private val tls = HttpsURLConnection.getDefaultSSLSocketFactory()

    @After fun forgetTheApp() { server?.stop(); UiTrialApplication.forget(); HttpsURLConnection.setDefaultSSLSocketFactory(tls) }

    /** The host's part: a browser, and the stand-in's Qantas certificate trusted, as on a device where it is installed. */
    private fun UiTrial.hostWithBrowser(): UiTrial {
        val keys = KeyStore.getInstance("PKCS12").apply { CinemaServer.QANTAS_KEYSTORE.toFile().inputStream().use { load(it, CinemaServer.QANTAS_KEYSTORE_PASSWORD.toCharArray()) } }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keys) }
        HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }.socketFactory)
        val browser = ComponentName("com.android.browser", "com.android.browser.BrowserActivity")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = browser.packageName; signatures = arrayOf(Signature("00")) })
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https") })
        return this
    }

    /** The browser opens the page it was sent to; the system hands the page's redirect to the app. */
    private fun UiTrial.browse(): UiTrial {
        val page = (URL(external.last().dataString).openConnection() as HttpsURLConnection).apply { instanceFollowRedirects = false; readTimeout = 10_000 }
        val back = Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))
        val to = app.packageManager.resolveActivity(back, 0)!!.activityInfo
        return deliver(back.setClassName(to.packageName, to.name))
    }

    @Test
    fun twoSeatsArePickedOnThePageAndTheSummaryChecksOut() {
        val ui = launch().click("The Long Voyage", false).click("6:00")
        assertEquals("The Long Voyage", ui.title())
        ui.click("Add one").click("Add one").click("Continue").seatPage()
        // the bar draws the page's title
        assertTrue(ui.find("Pick your seats")!!.width > 0)
        val next = { ui.next() }
        assertEquals("Booking fee NZ$3.00", ui.texts().single { it.startsWith("Booking fee") })
        assertFalse(next().isEnabled)

        // C4 and C6 leave a single seat between them
        ui.seatPage("tap('1_2_3')")
        assertFalse(next().isEnabled)
        ui.seatPage("tap('1_2_5')")
        assertTrue(ui.inPage("selected"), next().isEnabled)
        ui.click("Continue", false).seatPage()
        assertTrue(ui.texts().toString(), ui.texts().contains("Please do not leave a single empty seat between seats."))

        ui.click("OK").seatPage("tap('1_2_5'); tap('1_2_4')").click("Continue", false).seatPage()
        assertEquals(2, confirmedSeats.size)
        // the chain offers food and drink with the tickets
        ui.click("Continue")
        assertTrue(ui.texts().toString(), ui.texts().containsAll(listOf("Cinema 1, Seats C4, C5", "2x Adult", "Checkout NZ$31.00")))

        ui.click("Checkout NZ$31.00")
        assertTrue((ui.current as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.any { it is CustomerDetailFragment })
    }

    @Test
    fun theFoodPageShowsItsMenuAgainWhenThePhoneIsTurned() {
        val ui = launch().click("The Long Voyage", false).click("6:00")
        ui.click("Add one").click("Add one").click("Continue").seatPage("tap('1_2_4'); tap('1_2_5')").click("Continue", false).seatPage().turn()
        assertTrue(ui.texts().toString(), ui.texts().contains("Chocolate bar"))
    }

    @Test
    fun foodAloneGoesToTheSeatTypedOnTheMapAndIsPaid() {
        val ui = launch().drawer().click("Food and drink").click("Garlerex Queen Street", false).until("Today")
        // session 101, tomorrow's 6:00 PM, where the earlier booking holds A1: food is brought to a seat that is sold
        val day = java.time.LocalDate.now().plusDays(1).dayOfMonth
        ui.views().filterIsInstance<TextView>().first { Regex("\\w+\n$day").matches(it.text) }.performClick()
        ui.until("6:00").click("6:00").seatPage().type("Row", "A").type("Seat", "1").click("OK").seatPage()
        assertTrue(ui.inPage("selected"), ui.next().isEnabled)

        ui.click("Continue", false).click("Deliver to my seat")
        ui.views().filter { it is TextView && it.text.toString() == "Add" }[1].performClick() // the chocolate bar's
        ui.settle().click("Continue").until("Checkout NZ$4.50")
        assertTrue(ui.texts().toString(), ui.texts().containsAll(listOf("Cinema 1, Seat A 1", "Deliver to my seat", "Checkout NZ$4.50")))
        ui.click("Checkout NZ$4.50")
        ui.click("No tip").click("Checkout", false)
        ui.type("First name", "Sam").type("Last name", "Guest").type("Email", "sam@example.com").type("Phone", "0211234567").click("Continue")
        ui.click("Gift card").type("Gift card number", "6001000000000001").type("PIN", "1111").click("Checkout NZ$4.50")
        assertTrue(ui.texts().toString(), ui.texts().containsAll(listOf("Delivery", "1 x Chocolate bar")))
    }

    @Test
    fun theGuestsDetailsReachTheOrder() {
        val ui = launch().click("The Long Voyage", false).click("6:00")
        ui.click("Add one").click("Add one").click("Continue").seatPage("tap('1_2_4'); tap('1_2_5')").click("Continue", false).seatPage()
        ui.click("Continue").click("Checkout NZ$31.00")
        ui.type("First name", "Sam").type("Last name", "Guest").type("Email", "sam@example.com").type("Phone", "0211234567").click("Continue")
        ui.click("Gift card").type("Gift card number", "6001000000000001").type("PIN", "1111").click("Checkout NZ$31.00")
        // the booking the stand-in server made of the order
        val booking = { (CinemaServer::class.java.getDeclaredField("d").apply { isAccessible = true }.get(server) as JsonObject).getAsJsonArray("bookings").last().asJsonObject }
        waitFor { booking().has("customerEmail") }
        assertEquals("sam@example.com", booking().get("customerEmail").asString)
    }

    @Test
    fun memberCardAndVoucherTicketsGoThroughToSeats() {
        val ui = launch().click("The Long Voyage", false).click("6:00")
        ui.views().filter { it.contentDescription == "Add one" }[4].performClick() // the Senior Card row's
        ui.settle().type(null, "SC-7001").click("Add card").type("Voucher number", "VCH-1002").click("Add voucher")
        ui.click("Continue").seatPage("tap('1_1_2'); tap('1_1_3')")
        assertTrue(ui.next().isEnabled)

        ui.click("Continue", false).seatPage()
        assertEquals(2, confirmedSeats.size)
        ui.click("Continue")
        assertTrue(ui.texts().toString(), ui.texts().containsAll(listOf("Cinema 1, Seats B3, B4", "1x Senior Card", "1x Admit One Voucher")))
    }

    @Test
    fun theSavedCardsSheetStillAddsACardWhenThePhoneIsTurned() {
        val ui = launch().click("The Long Voyage", false).click("6:00")
        val seniorCard = { ui.views().filter { it.contentDescription == "Add one" }[4].performClick(); ui.settle() }
        seniorCard().type(null, "SC-7001").click("Add card")
        seniorCard().turn()
        val fragments = (ui.current as androidx.fragment.app.FragmentActivity).supportFragmentManager
        (fragments.findFragmentByTag("TAG_THIRD_PARTY_SAVED_CARDS") as androidx.fragment.app.DialogFragment).dialog!!.findViewById<TextView>(R.id.tv_add_card)!!.performClick()
        ui.settle()
        assertTrue(fragments.findFragmentByTag("TAG_THIRD_PARTY_ADD_CARDS") != null)
    }

    @Test
    fun aGiftCardsPartOfThePaymentStaysWhenThePhoneIsTurned() {
        val ui = launch()
        (CinemaServer::class.java.getDeclaredField("d").apply { isAccessible = true }.get(server) as JsonObject)
            .getAsJsonArray("giftCards")[0].asJsonObject.addProperty("balanceInCents", 1000)
        ui.click("The Long Voyage", false).click("6:00")
        ui.click("Add one").click("Add one").click("Continue").seatPage("tap('1_2_4'); tap('1_2_5')").click("Continue", false).seatPage()
        ui.click("Continue").click("Checkout NZ$31.00")
        ui.type("First name", "Sam").type("Last name", "Guest").type("Email", "sam@example.com").type("Phone", "0211234567").click("Continue")
        ui.click("Gift card").type("Gift card number", "6001000000000001").type("PIN", "1111").click("Checkout NZ$31.00")
        assertTrue(ui.texts().toString(), ui.texts().containsAll(listOf("Gift card (**** 0001)", "Checkout NZ$21.00")))
        ui.turn()
        assertTrue(ui.texts().toString(), ui.texts().containsAll(listOf("Gift card (**** 0001)", "Checkout NZ$21.00")))
    }

    @Test
    fun seatFirstGoesFromSeatsToTicketsToCustomerDetails() {
        val ui = launch("Mobile_EnableSeatFirstOrdering" to "true").click("The Long Voyage", false).click("6:00")
        ui.seatPage("tap('1_2_4'); tap('1_2_5')").click("Continue").seatPage()
        assertEquals("The Long Voyage", ui.title())
        assertTrue(ui.texts().toString(), ui.texts().contains("0 of 2 tickets"))
        // dark words on the faded band
        assertTrue(Color.luminance((ui.find("0 of 2 tickets") as TextView).currentTextColor) < 0.2f)

        // then the food and drink the chain offers, and the summary
        ui.click("Add one").click("Add one").click("Continue").click("Continue").click("Checkout NZ$31.00")
        assertTrue((ui.current as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.any { it is CustomerDetailFragment })
        assertEquals(listOf("C5", "C6"), confirmedSeats.map { it.rowLabel + it.seatNumber })
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which the stand-in's https runs on
    fun qantasPointsAreReadAfterSigningInAtQantas() {
        val ui = launch().hostWithBrowser().click("The Long Voyage", false).click("6:00")
        ui.click("Add one").click("Add one").click("Continue").seatPage("tap('1_2_4'); tap('1_2_5')").click("Continue", false).seatPage()
        ui.click("Continue").click("Checkout NZ$31.00")
        ui.type("First name", "Sam").type("Last name", "Guest").type("Email", "sam@example.com").type("Phone", "0211234567").click("Continue")
        server!!.approve("1234567") // the data's Qantas member has the points
        ui.click("Qantas Points").click("Checkout NZ$31.00").browse()
        // the slider offers the points for NZ$31.00 at NZ$0.0067 a point
        assertTrue(ui.texts().toString(), ui.texts().contains("4,627"))
    }
}
