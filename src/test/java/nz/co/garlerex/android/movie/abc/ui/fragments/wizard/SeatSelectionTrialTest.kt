package nz.co.garlerex.android.movie.abc.ui.fragments.wizard

import android.widget.Button
import cinemaserver.CinemaServer
import java.nio.file.Paths
import nz.co.garlerex.android.movie.abc.UiTrial
import nz.co.garlerex.android.movie.abc.UiTrialApplication
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.customer.CustomerDetailFragment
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
 * Tickets, seats and the order summary of session 101 (stubs/server/data.json) from the launch (jobs 13, 16 and 20):
 * the seat map page runs with the JS bridge, keeps Continue off until the seats match the tickets, refuses a gap, and
 * the summary sheet checks out to customer details.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", application = UiTrialApplication::class)
class SeatSelectionTrialTest {
    companion object {
        private var server: CinemaServer? = null
        @BeforeClass @JvmStatic fun startServer() { server = CinemaServer.start(8765, Paths.get("stubs/server/data.json")) }
        @AfterClass @JvmStatic fun stopServer() { server?.stop() }
    }

    @After fun forgetTheApp() = UiTrialApplication.forget()

    @Test
    fun twoSeatsArePickedOnThePageAndTheSummaryChecksOut() {
        val ui = UiTrial().launch().click("The Long Voyage", false).click("6:00")
        ui.click("Add one").click("Add one").click("Continue").seatPage()
        val next = { ui.views().filterIsInstance<Button>().single { it.text.startsWith("Continue") } }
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
        assertEquals(2, Injection.getInjector().getInstance(OrderState::class.java).confirmedSeatsInOrder.size)
        // the chain offers food and drink with the tickets
        ui.click("Continue")
        assertTrue(ui.texts().toString(), ui.texts().containsAll(listOf("2x Adult", "Checkout NZ$31.00")))

        ui.click("Checkout NZ$31.00")
        assertTrue((ui.current as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.any { it is CustomerDetailFragment })
    }
}
