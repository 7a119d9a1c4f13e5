/*
 * Drives a session's ticket list through its view model and the order state it writes to.
 * ticketList opens an anonymous session, loads the cinema's films, creates an order for the
 * session and waits until the list has loaded. Each test then requests tickets and reads the
 * outcome from the view model's error and navigation streams and from the order's selected
 * tickets. One test redeems a voucher, which needs a PIN and can be added only once. The other
 * adds a member card ticket through the add-card screen and then sees that card offered as saved.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.TicketingService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyAddCardViewModel
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The ticket list of session 101 at cinema 001 (stubs/server/data.json): a voucher redeemed on it
 * and a third-party member card ticket.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class TicketListJobTest {

    @get:Rule
    val app = StandInApp()

    private val orderState by lazy { app.get<OrderState>() }

    /** A ticket-first order for the session, and its ticket list loaded. */
    private fun ticketList(): TicketListViewModel {
        app.anonymousSession()
        app.get<FilmRepository>().refreshFilmList(listOf("001"), false).await()
        orderState.createNewOrder(false).apply { cinemaId = "001"; filmId = "HO00000001"; ticketingSessionId = "101" }
        val viewModel = app.get<TicketListViewModel>()
        // The first non-loading state is subscribed to before initialise, so the finished state
        // isn't missed; every test then requires SUCCESS before going on.
        val loaded = viewModel.ticketData.filter { it.status != TicketListPageStatus.LOADING }.firstOrError()
        viewModel.initialise()
        assertEquals(TicketListPageStatus.SUCCESS, loaded.await().status)
        return viewModel
    }

    /**
     * Reads a string from the app's resources, so errors are compared with the exact texts shown.
     */
    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun aVoucherWithItsPinBecomesATicketOnceAndOnlyOnce() {
        val viewModel = ticketList()

        // Without a PIN the voucher is refused with the missing-PIN message, and no ticket is
        // added.
        viewModel.requestVoucher("VCH-1001", null)
        assertEquals(text(R.string.ticket_selection_voucher_missing_pin_message), viewModel.errors.firstOrError().await())

        viewModel.requestVoucher("VCH-1001", "4321")
        // Waits for the first non-empty selection; the voucher becomes one ticket of type 0006
        // whose barcode is the voucher code.
        val tickets = orderState.selectedTicketsObservable.filter { it.isNotEmpty() }.firstOrError().await()
        assertEquals(listOf("0006" to "VCH-1001"), tickets.map { it.type.ticketTypeCode to it.barcode })

        // Requesting the same voucher again gives the exists message, and the order still has a
        // single ticket.
        viewModel.requestVoucher("VCH-1001", "4321")
        assertEquals(text(R.string.ticket_selection_voucher_exists_message), viewModel.errors.firstOrError().await())
        assertEquals(1, orderState.selectedTickets.size)
    }

    @Test
    fun aMemberCardTicketNeedsAnAcceptedCardWhichIsThenOfferedAgain() {
        val viewModel = ticketList()
        // A type 0005 ticket item, requested twice below: first with no card accepted, then with
        // one.
        val seniorCard = TicketListItemThirdPartyTicket("Senior Card", null, "0005", null, null, true, emptyList())

        // TestObserver keeps every navigation event, so both the first and the last can be read.
        val navigation = viewModel.navigation.test()
        viewModel.requestThirdPartyTicket(seniorCard)
        // With no accepted card yet, the request navigates to the add-card screen for type 0005.
        assertEquals(TicketListThirdPartyAddCardDestination("Senior Card", "0005", null), navigation.values().single())

        val addCard = app.get<ThirdPartyAddCardViewModel>().apply { initialise("0005", null) }
        addCard.submit("SC-9999")
        // An unknown card number is refused with this message and adds no ticket.
        assertEquals("The member card is not accepted for this ticket", addCard.errors.firstOrError().await())
        addCard.submit("SC-7001")
        // Waits for the add-card screen's dismiss event, which follows an accepted card.
        addCard.dismiss.firstOrError().await()
        // The accepted card becomes a 0005 ticket whose barcode is the card number.
        assertEquals(listOf("0005" to "SC-7001"), orderState.selectedTickets.map { it.type.ticketTypeCode to it.barcode })
        // the order takes the ticket with its member card (not as a voucher)
        app.get<TicketingService>().addTickets().await()

        // Requesting the same ticket again now opens the saved-card screen, listing the card
        // accepted above.
        viewModel.requestThirdPartyTicket(seniorCard)
        assertEquals(listOf(ThirdPartySavedCardViewData("SC-7001", false)),
            (navigation.values().last() as TicketListThirdPartySavedCardDestination).cards)
    }
}
