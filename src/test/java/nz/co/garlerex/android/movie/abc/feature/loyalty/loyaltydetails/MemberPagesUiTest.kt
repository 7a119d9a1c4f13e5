/*
 * Drives MainActivity through UiTrial against a CinemaServer that is started once for the class on
 * a fixed local port from a JSON data file. Each test calls start(), which launches the app and
 * waits for the anonymous member. The test then moves through the app by visible text, mostly via
 * the drawer. The helpers chain: signIn opens the sign-in page from the drawer, enterPassword
 * fills and submits it, and hub opens the member's area. The UiTrial is closed after each test.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import android.widget.Button
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import cinemaserver.CinemaServer
import com.google.android.material.textfield.TextInputLayout
import java.nio.file.Paths
import nz.co.garlerex.android.movie.abc.UiTrial
import nz.co.garlerex.android.movie.abc.UiTrialApplication
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.feature.homepage.HomePageFragment
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * From the launch, as alice through the drawer: the member's pages, signing out and in again; and
 * food added to her booking.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", application = UiTrialApplication::class)
class MemberPagesUiTest {

    companion object {
        private var server: CinemaServer? = null
        /**
         * Started before any test and stopped after all, so every test in the class uses the same
         * server instance.
         */
        @BeforeClass @JvmStatic fun startServer() { server = CinemaServer.start(8765, Paths.get("stubs/server/data.json")) }
        @AfterClass @JvmStatic fun stopServer() { server?.stop() }
    }

    private val ui = UiTrial()

    @After fun close() = ui.close()

    /** The launch is over once its anonymous member is signed in. */
    private fun UiTrial.start(): UiTrial {
        launch()
        val loyalty = Injection.injector.getInstance(LoyaltyRepository::class.java)
        // Polls for up to 20 seconds, letting the UI settle in 200 ms quiet spells, until the
        // repository's current loyalty data holds a member. The loop ends without throwing either
        // way.
        val end = System.currentTimeMillis() + 20_000
        while (loyalty.loyaltyDataObservable.value?.loyaltyMember == null && System.currentTimeMillis() < end) settle(quietMs = 200)
        return this
    }

    private fun UiTrial.signIn(): UiTrial = drawer().click("Sign in or join").enterPassword()

    private fun UiTrial.enterPassword(): UiTrial {
        // With no label to match, each field is chosen by position: 0 gets the user name and 1 the
        // password.
        type(null, "alice", 0).type(null, "secret1", 1)
        // single fails unless exactly one button is labelled Sign in.
        views().filterIsInstance<Button>().single { it.text.toString() == "Sign in" }.performClick()
        // the drawer's header names the member's area
        return until("My account")
    }

    private fun UiTrial.hub(): UiTrial = drawer().click("My account").until("Sign out")

    /**
     * Reads the first Toolbar's title, or null when it has none.
     */
    private fun UiTrial.title() = views().filterIsInstance<Toolbar>().first().title?.toString()

    @Test
    fun theMembersPagesOpenFromTheHub() {
        ui.start().signIn().hub()
        assertTrue(ui.texts().contains("Rewards 2"))
        ui.click("Notifications")
        assertEquals("Notifications", ui.title())
        // a message without an answer is deleted by an empty one
        ui.click("Welcome to the Garlerex Club!").click("Delete")
        assertEquals("Message deleted.", ui.toast())
        assertFalse(ui.texts().contains("Welcome to the Garlerex Club!"))
        // Opening the other message and going back twice returns to the hub, where Rewards is
        // opened next.
        ui.click("Which film should we bring back?").back().back()
        ui.click("Rewards 2").until("Free popcorn").click("Free popcorn")
        assertEquals("Free popcorn", ui.title())
        // Two backs leave the reward page and the rewards list. until waits for the hub's Card
        // wallet entry.
        ui.back().back().until("Card wallet").click("Card wallet").until("**** 4242")
        assertTrue(ui.texts().contains("**** 4242"))
        ui.back().until("Update details").click("Update details").until("021 555 0101")
        // The spinner shows the stored value. Then choose picks Male, and the phone field is found
        // by its current text and overwritten.
        assertEquals("Female", ui.views().filterIsInstance<Spinner>().first().selectedItem)
        ui.choose("Male").type("021 555 0101", "021 555 0999")
        // The button label is compared without regard to case.
        ui.views().filterIsInstance<Button>().single { it.text.toString().equals("Update details", true) }.performClick()
        assertEquals("Your details were updated.", ui.settle().toast())
        // the feedback form's drop-down counts its entries as the member forms do
        ui.drawer().click("Feedback").choose("Garlerex Queen Street").type(null, "Great sound", 1).click("Send feedback")
        assertEquals("Thank you for your feedback", ui.toast())
    }

    @Test
    fun aRewardsButtonStillLeadsOnWhenTheAppComesBack() {
        // After away(), clicking Cinemas still opens the Cinemas page.
        ui.start().signIn().hub().click("Rewards 2").until("Free popcorn").click("Free popcorn").away().click("Cinemas")
        assertEquals("Cinemas", ui.title())
    }

    @Test
    fun foodIsAddedToABookingAndDeliveredToItsSeats() {
        ui.start().signIn().hub().click("Purchases").until("The Long Voyage").click("The Long Voyage").until("Add food")
        // the session is deliverable: no prompt to pick the food up, and the order is linked to the booking
        ui.click("Add food").click("Add")
        assertEquals("B0001", Injection.injector.getInstance(OrderState::class.java).linkedBookingId)
        val grid = ui.texts()
        // The cell after the Total label holds the order total, NZ$7.50.
        assertEquals("NZ$7.50", grid[grid.indexOf("Total") + 1])
        ui.click("Continue")
        assertTrue(ui.texts().toString(), ui.texts().contains("Deliver to my seat"))
        ui.click("Checkout NZ$7.50")
        // The next page's checkout button shows NZ$8.63, and that label is used to press it and
        // later to pay.
        assertTrue(ui.texts().containsAll(listOf("Food and drink order", "Checkout NZ$8.63")))
        // scroll brings the payment options into view before Gift card is picked, and the card
        // fields are found by their labels.
        ui.click("Checkout NZ$8.63").scroll().click("Gift card").type("Gift card number", "6001000000000001").type("PIN", "1111").click("Checkout NZ$8.63")
        // the booking's page shows its food
        ui.hub().click("Purchases").until("The Long Voyage").click("The Long Voyage").until("Add food")
        assertTrue(ui.texts().toString(), ui.texts().contains("1 x Popcorn (medium)"))
    }

    @Test
    fun signingOutLandsOnTheHomePageAndTheMemberSignsInAgain() {
        ui.start().drawer().click("Sign in or join")
        assertFalse(ui.texts().contains("Cinema"))
        ui.click("Join")
        // Join opens the sign-up form, recognised by its required Email field hint.
        assertTrue(ui.views().filterIsInstance<TextInputLayout>().any { it.hint == "Email (required)" })
        ui.back().enterPassword().hub().click("Sign out")
        // After sign-out the main activity holds exactly one fragment, the home page.
        assertTrue((ui.current as MainActivity).supportFragmentManager.fragments.single() is HomePageFragment)
        assertEquals("You have been logged out", ui.toast())
        ui.signIn().drawer().click("Movies").hub().click("Sign out")
        // the landing page is now the movies: the hub opens in a new main activity
        ui.signIn().hub()
        assertEquals("My account", ui.title())
    }

    @Test
    fun aPageKeepsItsTitleWhenTheDrawerIsOpenedAndShut() {
        // The title is read after the drawer is opened and shut with the back key, first on the
        // hub and then on Movies.
        ui.start().signIn().hub().drawer().backKey().slide()
        assertEquals("My account", ui.title())
        ui.drawer().click("Movies").drawer().backKey().slide()
        assertEquals("Movies", ui.title())
    }
}
