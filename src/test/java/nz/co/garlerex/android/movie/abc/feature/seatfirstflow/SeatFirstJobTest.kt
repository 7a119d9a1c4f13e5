/*
 * Drives seat-first ordering end to end against the test server. seatMapWith builds a new order
 * marked for seat-first ordering and loads its seat map. It then selects one seat and reports
 * validation as passed, and the seat map view model sends the seat to the server. The first test
 * goes on to the ticket list view model: it adds an Adult ticket to the order that already holds
 * the seat and checks that the shared OrderState keeps both. The second test checks that a seat
 * the server refuses raises an alert and clears the selection.
 */
package nz.co.garlerex.android.movie.abc.feature.seatfirstflow

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogInfo
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapValidationResult
import nz.co.garlerex.android.movie.abc.feature.seatmap.toDomainSeat
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListContinueDestination
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListItemTicket
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListPageStatus
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListViewModel
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeatPosition
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeatType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Seat-first ordering of session 101 at cinema 001 (stubs/server/data.json): seats are
 * held on a new order first, then the ticket list gives them tickets.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class SeatFirstJobTest {

    @get:Rule
    val app = StandInApp()

    /**
     * Lazy, so the lookup happens inside the test body while the rule's app is in use, not while
     * the test class is built; the view models change this same instance.
     */
    private val orderState by lazy { app.get<OrderState>() }

    /**
     * Builds a seat in area 1, category "0000000001", whose id is the row letter plus the
     * one-based column and whose position takes 1, the column and the row index; stalls("C", 2, 4)
     * gives id "C5", label "5", column 4, row index 2.
     */
    private fun stalls(row: String, rowIndex: Int, column: Int) = SeatMapSeat("$row${column + 1}", "0000000001",
        SeatMapSeatPosition(1, column, rowIndex), emptyList(), "${column + 1}", row, SeatMapSeatType.NORMAL)

    /**
     * Order matters: the film list and an anonymous session come first, then a new order carries
     * cinema, film and session before initialise loads the map. The first map emission is awaited
     * so the seat is not selected against an empty map; then next() is called and a passing
     * validation result is fed back as the page would.
     */
    private fun seatMapWith(seat: SeatMapSeat): SeatFirstSeatMapViewModel {
        app.get<FilmRepository>().refreshFilmList(listOf("001"), false).await()
        app.anonymousSession()
        orderState.createNewOrder(false).apply { cinemaId = "001"; filmId = "HO00000001"; ticketingSessionId = "101"; isSeatFirstOrdering = true }
        val seatMap = app.get<SeatFirstSeatMapViewModelImpl>()
        seatMap.initialise()
        seatMap.seatMap.firstOrError().await()
        seatMap.selectedSeatsUpdated(listOf(seat))
        seatMap.next()
        seatMap.seatMapValidationResultReturned(SeatMapValidationResult(true, null))
        return seatMap
    }

    @Test
    fun heldSeatsGetTheTicketsChosenAfterThem() {
        val seatMap = seatMapWith(stalls("C", 2, 4))
        // the map labels a seat with its number in the row
        val c5 = seatMap.seatMap.firstOrError().await().config.data.seatLayout.areas[0].rows.flatMap { it.seats }.single { it.position == stalls("C", 2, 4).position }
        assertEquals("C5", c5.toDomainSeat().seat)
        // Waits for the seat to be held on the order before the ticket list starts, since the
        // ticket list works on that same order.
        seatMap.orderSeatsSuccess.firstOrError().await()

        val tickets = app.get<TicketListViewModel>()
        // Subscribed before initialise so the first emission that is not LOADING is not missed.
        val loaded = tickets.ticketData.filter { it.status != TicketListPageStatus.LOADING }.firstOrError()
        tickets.initialise()
        assertEquals(TicketListPageStatus.SUCCESS, loaded.await().status)
        // Adds one ticket of type code "0001"; next() must then navigate to
        // TicketListContinueDestination.
        tickets.addTicket(TicketListItemTicket("Adult", null, "0001", null, null, null, 0, null, true))
        tickets.next()
        assertEquals(TicketListContinueDestination, tickets.navigation.firstOrError().await())

        assertEquals(listOf("0001"), orderState.selectedTickets.map { it.type.ticketTypeCode })
        // the server's order still holds the seat, or the order state would have dropped it
        assertEquals(listOf(2 to 4), orderState.selectedSeats.selectedSeats?.map { it.RowIndex to it.ColumnIndex })
        // and the order state reads it back from the server's order as confirmed
        assertEquals(1, orderState.confirmedSeatsInOrder.size)
    }

    @Test
    fun aSeatSoldMeanwhileIsDroppedWithAnAlert() {
        // A1 is a seat of the earlier booking
        val alert = seatMapWith(stalls("A", 0, 0)).showAlert.firstOrError().await()

        // The alert has an empty title and the general seat allocation message, and a null
        // selectedSeats shows the refused seat was dropped from the order state.
        assertEquals(DialogInfo("", RuntimeEnvironment.getApplication().getString(R.string.seat_allocation_general_error)), alert)
        assertNull(orderState.selectedSeats.selectedSeats)
    }
}
