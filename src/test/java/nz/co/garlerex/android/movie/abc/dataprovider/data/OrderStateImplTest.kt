/*
 * Exercises the order state kept during a purchase: its totals and savings, how ticket changes are
 * announced, and how it is saved, restored, reset and partly cleared. Each test works on one
 * OrderStateImpl built over the in-memory storage below, so what saveState writes can be read
 * straight from that storage and a second instance can restore from it. Most tests start an order
 * with createNewOrder before adding tickets, and totals are read only after calculateOrderTotal
 * has run.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data

import android.app.Application
import io.reactivex.observers.TestObserver
import nz.co.garlerex.android.movie.abc.dataprovider.settings.EmailField
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions
import nz.co.garlerex.android.movie.abc.feature.ticketlist.Ticket
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketType
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderStateImplTest {

    /**
     * Keeps the five persisted fields in memory; clear nulls every one of them, which is why the
     * stored cinema id reads null after a reset.
     */
    private class MemoryOrderStateStorage : OrderStateStorage {
        override var ticketingSessionId: String? = null
        override var indexingSessionId: String? = null
        override var cinemaId: String? = null
        override var filmId: String? = null
        override var stateMachineFlowType: StateMachineFlowType? = null
        override fun clear() {
            ticketingSessionId = null; indexingSessionId = null; cinemaId = null; filmId = null; stateMachineFlowType = null
        }
    }

    /**
     * Fixed ticketing settings so the totals do not depend on stored configuration; the booking
     * fee is not folded into the ticket price, and at most eight tickets are allowed.
     */
    private val ticketingSettings = object : TicketingSettings {
        override fun applyBookingFeeToTicketPrice() = false
        override fun getBookingIdentifier() = ""
        override fun getEmailFieldRequired() = EmailField.REQUIRED
        override fun isCustomerPhoneUsed() = true
        override fun isStartMyOrderEnabled() = false
        override fun getMaxTicketsAllowed() = 8
        override fun shouldDisableRememberThirdPartyTicketCardNumbers() = false
        override fun shouldUpdateUpcomingBooking() = false
        override fun getZipCodeRequired() = false
    }
    private val storage = MemoryOrderStateStorage()
    private val orderState = OrderStateImpl(SelectedConcessions(), storage, ticketingSettings)

    /**
     * Builds an adult ticket whose type price equals the ticket price; overrideFee becomes the
     * type's booking fee override, and saved is passed as the ticket's last argument, which the
     * savings total reads.
     */
    private fun ticket(id: String, price: Int, overrideFee: Int? = null, saved: Int? = null) =
        Ticket(id, "order", price, null, null, TicketType(ticketTypeCode = "ADULT", priceInCents = price.toLong(),
            bookingFeeOverridePriceCents = overrideFee), null, null, saved)

    @Test
    fun totalsUseTheBookingFeeUnlessTicketsOverrideIt() {
        orderState.createNewOrder(false)
        orderState.addTickets(listOf(ticket("1", 1000, saved = 200), ticket("2", 1500)))
        orderState.bookingFeeInCents = 50
        orderState.tipInCents = 100
        orderState.calculateOrderTotal()

        // With tickets of 1000 and 1500, a fee of 50 and a tip of 100, the plain total is 2500 and
        // the full total is 2500 + 50 + 100 = 2650. The total with the fee only is 2550. The
        // override-only total stays 2500 because no ticket overrides the fee, and the saving is
        // the first ticket's 200.
        assertEquals(2500, orderState.orderTotalInCents)
        assertEquals(50L, orderState.bookingFeeOrOverrideInCents)
        assertEquals(2650L, orderState.orderTotalInCentsIncludingFee)
        assertEquals(2550, orderState.orderTotalWithBookingFeeInCents)
        assertEquals(2500L, orderState.orderTotalInCentsIncludingOverrideFeeOnly)
        assertEquals(200, orderState.orderSavingInCents)

        // A ticket of 500 with an override of 120 makes the override the fee shown, and the
        // override-only total becomes 1000 + 1500 + 500 + 120 = 3120.
        orderState.addTicket(ticket("3", 500, overrideFee = 120))
        orderState.calculateOrderTotal()
        assertEquals(120L, orderState.bookingFeeOrOverrideInCents)
        assertEquals(3120L, orderState.orderTotalInCentsIncludingOverrideFeeOnly)
    }

    @Test
    fun ticketChangesReachTheObserversAndListeners() {
        // The listener is handed the whole selection after every change, so the ids seen are the
        // list after each step rather than the ticket that changed.
        val seen = mutableListOf<List<String>>()
        orderState.addTicketChangeListener { tickets -> seen += tickets.map { it.id } }
        val observer = TestObserver<List<Ticket>>()
        orderState.selectedTicketsObservable.subscribe(observer)
        val first = ticket("1", 1000)

        orderState.addTicket(first)
        orderState.addTicket(ticket("2", 1000))
        orderState.removeTicket(first)

        assertEquals(listOf(listOf("1"), listOf("1", "2"), listOf("2")), seen)
        // The observable's latest value matches the listener's last list.
        assertEquals(listOf("2"), observer.values().last().map { it.id })
        assertTrue(orderState.hasSelectedTickets())
    }

    @Test
    fun resetEndsTheOrderAndClearsTheKeptIdsButNotTheCinemaAndFilm() {
        val resets = TestObserver<Unit>()
        orderState.orderStateReset.subscribe(resets)
        // Setting the FoodAndDrink flow and adding one ticket sets up both checks below.
        orderState.createNewOrder(true).apply {
            cinemaId = "C1"
            filmId = "F1"
            currentFlowType = StateMachineFlowType.FoodAndDrink
            addTicket(ticket("1", 1000))
        }
        assertTrue(orderState.isFoodAndDrinkFlow)
        assertTrue(orderState.isOrderInProgressAndUserHasAtLeastOneTicketOrConcessionOrSeat)
        // Saving first puts the cinema id in storage, so the null read after reset shows that
        // reset emptied the storage.
        orderState.saveState()
        assertEquals("C1", storage.cinemaId)

        // Reset ends the order and empties its tickets but leaves the cinema and film on the
        // in-memory state; it emits exactly once on orderStateReset.
        orderState.reset(false)

        assertFalse(orderState.isOrderInProgress)
        assertEquals("C1" to "F1", orderState.cinemaId to orderState.filmId)
        assertFalse(orderState.hasSelectedTickets())
        assertEquals(null, storage.cinemaId)
        assertEquals(1, resets.valueCount())
    }

    @Test
    fun aSavedOrderComesBackAfterRestore() {
        orderState.createNewOrder(false).apply {
            cinemaId = "C1"
            indexingSessionId = "C1-55"
            ticketingSessionId = "55"
            currentFlowType = StateMachineFlowType.FilmsFirst
        }
        orderState.saveState()
        // A fresh instance over the same storage, so only what saveState persisted can come back.
        val restored = OrderStateImpl(SelectedConcessions(), storage, ticketingSettings)

        restored.restoreState()

        assertEquals("C1", restored.cinemaId)
        assertEquals("C1-55", restored.indexingSessionId)
        assertEquals("55", restored.ticketingSessionId)
        assertEquals(StateMachineFlowType.FilmsFirst, restored.currentFlowType)
    }

    @Test
    fun clearingTheBasketKeepsTheOrder() {
        orderState.createNewOrder(false).apply {
            cinemaId = "C1"
            addTicket(ticket("1", 1000))
            bookingFeeInCents = 50
        }

        // The partial clear drops the tickets, and the total including the fee reads 0 even though
        // a fee of 50 was set; the cinema and the order itself remain.
        orderState.clearBasketPartial()

        assertEquals("C1", orderState.cinemaId)
        assertTrue(orderState.isOrderInProgress)
        assertFalse(orderState.hasSelectedTickets())
        assertEquals(0L, orderState.orderTotalInCentsIncludingFee)
    }
}
