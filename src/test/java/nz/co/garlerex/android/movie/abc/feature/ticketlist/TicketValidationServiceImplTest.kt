/*
 * Tests TicketValidationServiceImpl against a real OrderStateImpl, with settings and loyalty
 * balance taken from Fake.of. addTicketToOrder checks a ticket against its type's limit, the order
 * limit of 3, the member's points and members-only sales, and adds it to the order only when the
 * result is Valid. getValidationResult runs the same check without adding. Every service made by
 * service shares the one order state, so tickets added by one call count in the next.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import android.app.Application
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateImpl
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateStorage
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.feature.application.Fake
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketValidationResult.Invalid
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketValidationResult.Valid
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Ticket selection rules: order and type limits, loyalty points and members-only sales. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TicketValidationServiceImplTest {

    /**
     * Tickets can be added only to an open order, hence createNewOrder at construction; JUnit
     * builds a new instance for each test, so every test starts from an empty order.
     */
    private val orderState = OrderStateImpl(SelectedConcessions(), Fake.of<OrderStateStorage>().instance,
            Fake.of<TicketingSettings>(mapOf("getMaxTicketsAllowed" to 3)).instance).apply { createNewOrder(false) }

    /**
     * Each call builds a service over the same order state, and both settings objects are given
     * the order limit of 3.
     */
    private fun service(balance: Double? = null, loyaltyOnly: Boolean = false) = TicketValidationServiceImpl(
            Fake.of<AppSettings>(mapOf("getMaxTicketsAllowed" to 3, "getAllowLoyaltyPurchasesOnly" to loyaltyOnly)).instance,
            Fake.of<LoyaltyService>(mapOf("getLoyaltyBalance" to balance)).instance,
            orderState)

    private val adult = TicketType(ticketTypeCode = "ADULT", priceInCents = 1500)
    /**
     * quantityAvailablePerOrder = 1 allows one CHILD per order.
     */
    private val child = TicketType(ticketTypeCode = "CHILD", priceInCents = 900, quantityAvailablePerOrder = 1)

    @Test
    fun ticketsAreAddedUntilTheTypeOrTheOrderLimitIsReached() {
        val service = service()

        assertEquals(Valid, service.addTicketToOrder(child, false))
        // A second CHILD would exceed its type's limit of 1, so it is not added.
        assertEquals(Invalid.MaxCountForType, service.addTicketToOrder(child, false))
        assertEquals(Valid, service.addTicketToOrder(adult, false))
        assertEquals(Valid, service.addTicketToOrder(adult, false))
        // One CHILD and two ADULT make 3, the order limit, so a fourth ticket is refused.
        assertEquals(Invalid.MaxTotalCount, service.addTicketToOrder(adult, false))
        assertEquals(listOf("CHILD", "ADULT", "ADULT"), orderState.selectedTickets.map { it.type.ticketTypeCode })

        // Removing one ADULT leaves 2 tickets, so an ADULT passes again.
        service.removeTicketFromOrder(adult)
        assertEquals(Valid, service.getValidationResult(adult, false))
    }

    @Test
    fun pointsTicketsNeedTheBalanceAndLoyaltyOnlySalesRefuseOthers() {
        val reward = TicketType(ticketTypeCode = "REWARD", loyaltyPointsCost = 60.0, loyaltyBalanceTypeId = "PTS",
                isAvailableForLoyaltyMembersOnly = true)
        val withPoints = service(balance = 100.0)
        assertEquals(Valid, withPoints.addTicketToOrder(reward, false))
        // The first REWARD uses 60 of the 100 points; a second would need 120, more than the
        // balance, so points already in the order count against it.
        assertEquals(Invalid.InsufficientPoints, withPoints.addTicketToOrder(reward, false))

        val loyaltyOnly = service(balance = 100.0, loyaltyOnly = true)
        // With loyalty-only sales a plain ADULT is not available, while the same type marked as a
        // redemption ticket passes.
        assertEquals(Invalid.NotAvailable, loyaltyOnly.getValidationResult(adult, false))
        assertEquals(Valid, loyaltyOnly.getValidationResult(adult.copy(isRedemptionTicket = true), false))
    }
}
