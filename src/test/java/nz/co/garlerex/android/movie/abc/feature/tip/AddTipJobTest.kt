/*
 * Builds an order with food at cinema 001 through the app's services, then drives AddTipViewModel:
 * its tip options, a custom percentage, the total shown and the submit to the server. The view
 * model's viewData and submittedResult change as the main looper's queued work runs, so eventually
 * idles the looper and polls until a value appears. The tips configurations are saved, the cinema
 * and session loaded and the concessions sent before the view model is created, because it reads
 * all of them.
 */
package nz.co.garlerex.android.movie.abc.feature.tip

import android.os.Looper
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.appservice.SessionService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.NormalSelection
import nz.co.garlerex.android.movie.abc.feature.settings.AppLaunchDataRepository
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import nz.co.garlerex.android.movie.abc.utils.ResultStateLoading
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A tip on the food of an order: the tip options of cinema 001 come with the launch's
 * settings (stubs/server/data.json), and the tip chosen goes to the server's order.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class AddTipJobTest {

    @get:Rule
    val app = StandInApp()

    /**
     * Idles the main looper and returns the first non-null value; it tries again every 5 ms and,
     * once 10 seconds have passed, check throws an IllegalStateException saying "Nothing came".
     */
    private fun <T> eventually(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "Nothing came" }
            Thread.sleep(5)
        }
    }

    @Test
    fun aTipOnTheFoodIsAddedToTheOrder() {
        app.anonymousSession()
        // what the launch keeps of its launch data
        app.get<TipsConfigurationsRepository>().saveTipsConfigurations(app.get<AppLaunchDataRepository>().loadAppLaunchData().await().tipsConfigurations)
        app.get<CinemaService>().getCinemaForId("001").await()
        // The session object comes from the cinema's own list, so the order holds a complete
        // session, whose cinema sets the currency below.
        val session = app.get<SessionService>().getSessionsForCinema("001", false, false).await().first { it.sessionId == "101" }
        val orderState = app.get<OrderState>().createNewOrder(false).apply { cinemaId = "001"; ticketingSessionId = "101"; selectedSession = session }
        val chocolate = app.get<ConcessionsService>().getConcessionItemById("001", "C101").await()
        // Two of item C101; the 10% tip below comes to 90 cents, so the food totals 900 cents.
        orderState.selectedConcessions.addSelection(NormalSelection(chocolate, 2))
        // The food is sent to the server's order before any tip is offered.
        app.get<ConcessionsService>().sendConcessions(true).await()

        val tip = app.get<AddTipViewModel>()
        // the zero tip comes first, and the cinema's default is chosen
        assertEquals(2, eventually { tip.viewData.value?.takeIf { it.tipOptions.size == 4 } }.selectedTipOptionIndex)
        // 10% of the 900 cents of food is 90 cents, written straight to the order state.
        tip.setTipCustomPercent(10)
        assertEquals(90L, orderState.tipInCents)
        // in the session's cinema's currency
        eventually { tip.viewData.value?.takeIf { it.tipTotal == "NZ$0.90" } }

        tip.submit()
        // getContentIfNotHandled yields a result only once and the loading state is skipped, so
        // the wait ends on the first settled result, which must be success.
        assertEquals(ResultStateSuccess, eventually { tip.submittedResult.value?.getContentIfNotHandled()?.takeIf { it != ResultStateLoading } })
    }
}
