/*
 * Runs the confirmation-stage jobs on the test server: food added to an existing booking, a deal
 * that an adult ticket makes available, and the order summary both as a view model and as a sheet.
 * orderOfAnAdult builds the base order: an anonymous session, cinema 001 loaded, a new order for
 * session 101, ticket types loaded, and one type 0001 ticket added to OrderState and sent with
 * addTickets. Concessions go into OrderState's selectedConcessions. They are either sent with
 * sendConcessions or read by the summary, which works on the same shared OrderState. Totals are
 * checked in cents or as the formatted 28.50 text.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.appservice.TicketingService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateService
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.deals.data.DealService
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ModifierSelection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.NormalSelection
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.IBookingConfirmationButtonBarViewModel.ButtonType
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewModel.OrderSummaryState
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketTypeService
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketValidationService
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import nz.co.garlerex.android.movie.abc.service.waitFor
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Food added to Alice's earlier booking, the deal an adult ticket makes available,
 * and the order summary of an order of one adult ticket and chocolate bars: data in
 * stubs/server/data.json.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class ConfirmationJobTest {

    @get:Rule
    val app = StandInApp()

    /**
     * Lazy, so the lookup happens inside the test while the rule's app is running; the tests and
     * the services share this one instance.
     */
    private val orderState by lazy { app.get<OrderState>() }

    /**
     * Fetches concession C101 at cinema 001 from the server on each call and wraps it as a plain
     * selection of the given quantity.
     */
    private fun chocolate(quantity: Int) =
        NormalSelection(app.get<ConcessionsService>().getConcessionItemById("001", "C101").await(), quantity)

    @Test
    fun foodIsOfferedOnABookingAndTakenOnAnOrderOfItsCinema() {
        app.anonymousSession()
        app.get<LoyaltyService>().loginLoyaltyMember("alice", "secret1").await()
        app.get<CinemaService>().getCinemaForId("001").await()
        val booking = app.get<BookingsRepository>().getBookings(false, "M1001").await().single()
        // setup with the booking builds the buttons, and the main looper is idled so work posted
        // to it has run before the buttons are read.
        val bar = app.get<IBookingConfirmationButtonBarViewModel>().apply { setup(booking) }
        ShadowLooper.idleMainLooper()

        assertTrue(bar.buttons.any { it.buttonId == ButtonType.ADD_FOOD.id })
        // the booking's session has no seat delivery: the food is picked up, on an order of the booking's cinema
        app.get<OrderStateService>().resetOrderStateForFoodPurchaseFlowPickUpFromBooking(booking.cinema!!, booking.sessions[0].cinemaOperatorCode, booking.getSession(null))
        assertTrue(orderState.isFoodAndDrinkFromExistingBooking)
        assertEquals("001" to 2, orderState.cinemaId to orderState.concessionDeliveryMode)

        orderState.selectedConcessions.addSelection(chocolate(1))
        app.get<ConcessionsService>().sendConcessions(true).await()
        // One chocolate bar comes to 450 cents once the server has taken the concessions.
        assertEquals(450, orderState.selectedConcessions.getTotalCostInCents())
    }

    /**
     * The ticket list is subscribed before refresh so the successful load is not missed, and type
     * "0001" is looked up only after that load.
     */
    private fun orderOfAnAdult() {
        app.anonymousSession()
        app.get<CinemaService>().getCinemaForId("001").await()
        orderState.createNewOrder(false).apply { cinemaId = "001"; filmId = "HO00000001"; ticketingSessionId = "101" }
        val types = app.get<TicketTypeService>()
        val loaded = types.getTicketList().filter { it.state is ResultStateSuccess }.firstOrError()
        types.refresh()
        loaded.await()
        app.get<TicketValidationService>().addTicketToOrder(types.getTicketTypeById("0001")!!, false)
        app.get<TicketingService>().addTickets().await()
    }

    /**
     * The chocolates are added to the adult order before the summary view model is fetched.
     */
    private fun summaryOfAdultAndChocolates(chocolates: Int): OrderSummaryViewModel {
        orderOfAnAdult()
        orderState.selectedConcessions.addSelection(chocolate(chocolates))
        return app.get<OrderSummaryViewModel>()
    }

    @Test
    fun anAdultTicketMakesItsDealAvailableWithItsPopcorn() {
        orderOfAnAdult()
        val deals = app.get<DealService>()
        // Suggestions are fetched and merged for the current order, and deal D1 is picked by its
        // id.
        val deal = deals.fetchAndMergeUpdatedDealSuggestionsForCurrentOrder().await().first { it.id == "D1" }
        assertEquals(1, deal.excludesExistingDealsAvailable)
        val popcornDeal = deals.getDetails(deal).await()
        assertEquals(listOf("C100"), popcornDeal.eligibleDealConcession.map { it.concessionCode })
        // the deal's popcorn keeps its price on the order, and its extra butter is charged once
        val popcorn = app.get<ConcessionsService>().getConcessionItemById("001", "C100").await()
        // The popcorn is a modifier selection: the deal is applied first, then one of modifier M1
        // in group G1 is set, and the server's total for it is 600 cents.
        orderState.selectedConcessions.addSelection(ModifierSelection(popcorn, 1).apply { applyDeal(popcornDeal); setQuantity("G1", "M1", 1) })
        app.get<ConcessionsService>().sendConcessions(true).await()
        assertEquals(600, orderState.selectedConcessions.getTotalCostInCents())
    }

    @Test
    fun theSummaryShowsTheOrderAndItsTotalAndChecksOut() {
        val summary = summaryOfAdultAndChocolates(2)
        val states = summary.state.test()
        // The callback is the refusal path, so any refusal fails the test; COMPLETED is awaited
        // before the lists are read.
        summary.initialize { throw AssertionError("the food was refused") }
        summary.state.filter { it == OrderSummaryState.COMPLETED }.firstOrError().await()

        assertEquals(listOf(1 to "Adult"), summary.tickets.map { it.quantity to it.ticketTitle })
        assertEquals(listOf(2 to "Chocolate bar"), summary.concessions.flatMap { it.concessions }.map { it.quantity to it.concessionTitle })
        // One adult ticket and two bars come to 28.50 in the formatted total; the total text is
        // the failure message.
        assertTrue(summary.total, summary.total.contains("28.50"))

        summary.checkOut("") { throw AssertionError("the food was refused") }
        // skip(1) passes over the first state seen, so this waits for a later state that is not
        // PROCESSING; the states recorded since before initialize must end in COMPLETED and never
        // hold ERROR.
        summary.state.skip(1).filter { it != OrderSummaryState.PROCESSING }.firstOrError().await()
        assertEquals(OrderSummaryState.COMPLETED, states.values().last())
        assertTrue(OrderSummaryState.ERROR !in states.values())
    }

    @Test
    fun theSheetListsTheOrderAndItsCheckoutGoesOn() {
        summaryOfAdultAndChocolates(2)
        val sheet = app.get<OrderSummaryViewController>()
        // Both streams are recorded before initialize so no emission is lost.
        val closed = sheet.drawerCloseRequest.test()
        val checkout = sheet.checkoutRequested.test()
        sheet.initialize(null)
        // waitFor holds the test until the checkout button is visible, which marks the sheet as
        // loaded.
        waitFor { sheet.checkoutVisibility.get() == View.VISIBLE }

        closed.assertEmpty()
        assertTrue(sheet.adapter.items.any { it is OrderSummaryRowModelTicket } && sheet.adapter.items.any { it is OrderSummaryRowModelConcession })
        // The continue button text carries the 28.50 total; the text is the failure message.
        assertTrue(sheet.continueButtonText.get().toString(), sheet.continueButtonText.get().toString().contains("28.50"))
        sheet.onCheckoutButtonClick()
        // A click must give exactly one checkout request, and closed stayed empty, so the sheet
        // never asked to close.
        waitFor { checkout.valueCount() == 1 }
    }

    @Test
    fun foodBeyondItsStockIsRefusedOnTheSummary() {
        // two chocolate bars are left
        val summary = summaryOfAdultAndChocolates(3)
        var refused = false
        summary.initialize { refused = true }
        summary.state.filter { it == OrderSummaryState.COMPLETED }.firstOrError().await()
        assertTrue(refused)
    }
}
