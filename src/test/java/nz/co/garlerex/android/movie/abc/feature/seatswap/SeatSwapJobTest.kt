/*
 * Runs seat swapping for a booking against the test server. booking() starts an anonymous session,
 * logs a loyalty member in and fetches booking B0001 at cinema 001. SeatSwapService then loads
 * that booking's seat map and swaps its seats. Loading the map comes first because it fills in the
 * booked seats' area categories, and swapSeats checks that each category keeps its seat count.
 */
package nz.co.garlerex.android.movie.abc.feature.seatswap

import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import nz.co.garlerex.android.movie.abc.service.awaitError
import nz.co.garlerex.android.movie.abc.utils.getAllocatedSeats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Moving a booking's seats on its seat map (stubs/server/data.json: B0001 holds A1 and A2). */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class SeatSwapJobTest {

    @get:Rule
    val app = StandInApp()

    /**
     * The member login must come before the fetch, which asks for the booking as member M1001 with
     * the boolean flag set.
     */
    private fun booking(): Booking {
        app.anonymousSession()
        app.get<LoyaltyService>().loginLoyaltyMember("alice", "secret1").await()
        return app.get<BookingsRepository>().getSingleBooking("B0001", "001", true, "M1001").await()
    }

    /**
     * Builds a selected seat whose id is the row letter plus the one-based column; seat(1,
     * "0000000001", "B", 1, 0) is B1 in area 1 at row index 1, column 0.
     */
    private fun seat(area: Int, category: String, row: String, rowIndex: Int, column: Int) =
        Seat("$row${column + 1}", null, row, "${column + 1}", true).apply {
            areaNumber = area; areaCategoryCode = category; this.rowIndex = rowIndex; columnIndex = column
        }

    @Test
    fun theBookedSeatsMoveToTheChosenOnes() {
        val booking = booking()
        val service = app.get<SeatSwapService>()
        val map = service.getSeatMapForBooking(booking).await()
        // The map asks for two seats of this category to be allocated, matching the two booked
        // seats.
        assertEquals(2, map.AreaCategories.single { it.AreaCategoryCode == "0000000001" }.SeatsToAllocate)

        val rowB = listOf(seat(1, "0000000001", "B", 1, 0), seat(1, "0000000001", "B", 1, 1))
        // The two booked seats move to B1 and B2 of the same category; the swap returns two seats,
        // and a fresh fetch shows both in row B.
        assertEquals(2, service.swapSeats(booking.getAllocatedSeats(), rowB, booking).await().size)
        val stored = app.get<BookingsRepository>().getSingleBooking("B0001", "001", true, "M1001").await()
        assertEquals(listOf("B", "B"), stored.getAllocatedSeats().map { it.rowLabel })
    }

    @Test
    fun aSeatInAnotherAreaCategoryCannotTakeATicket() {
        val booking = booking()
        val service = app.get<SeatSwapService>()
        service.getSeatMapForBooking(booking).await() // gives the booked seats their area categories
        val old = booking.getAllocatedSeats()
        // Keeps one booked seat and swaps the other for a seat of category "0000000002" in area 2,
        // so the first category is one seat short and the swap fails with
        // SeatSwapAreaCategorySeatCountException.
        val premium = listOf(old[0], seat(2, "0000000002", "E", 0, 0))
        assertTrue(service.swapSeats(old, premium, booking).awaitError() is SeatSwapAreaCategorySeatCountException)
    }
}
