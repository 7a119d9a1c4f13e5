/*
 * Checks concession pricing and the order total built on it. A NormalSelection or
 * ModifierSelection prices its item by quantity, leaves redeemed units unpaid, takes a fixed deal
 * price only when the deal names its item, and charges modifiers on every unit. Selling limits
 * come from a day's own limit if one matches, and from the standing limit otherwise. The last test
 * puts a ticket, a discounted concession and a fee into an OrderStateImpl and reads the formatted
 * total, fee and savings that OrderTotalViewModelImpl derives from it.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import android.app.Application
import nz.co.garlerex.android.movie.abc.appservice.FeeServiceImpl
import nz.co.garlerex.android.movie.abc.dataprovider.data.CinemaData
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateImpl
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateStorage
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.feature.application.Fake
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItem
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionModifier
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionModifierGroup
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.ConcessionDailySellingLimit
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.ConcessionSellingLimits
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.itemsWithSellingLimits
import nz.co.garlerex.android.movie.abc.feature.deals.data.ConcessionDealComponent
import nz.co.garlerex.android.movie.abc.feature.deals.data.DealGroupTicketComponentDiscountType
import nz.co.garlerex.android.movie.abc.feature.deals.data.SimpleConcessionDeal
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessDateComponent
import nz.co.garlerex.android.movie.abc.feature.ticketlist.Ticket
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketType
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/** What food and drink cost (deals, redeemed units, modifiers), the order total with its fee, and selling limits. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConcessionCostsAndSellingLimitsTest {

    /**
     * The business day on which the daily limit below is set.
     */
    private val today = BusinessDateComponent(2026, 12, 13)

    /**
     * Builds an item in which only the id, price, limits and modifier groups vary; it is available
     * for pickup and in-seat delivery and is not restricted to loyalty.
     */
    private fun item(id: String, price: Int, limits: ConcessionSellingLimits? = null, groups: List<ConcessionModifierGroup> = emptyList()) =
            ConcessionItem(id = id, hopk = null, headOfficeItemCode = null, description = id, extendedDescription = "",
                    discountInfo = null, retailPriceInCents = price, quantity = 0, isRestrictToLoyalty = false,
                    loyaltyDiscountCode = null, isAvailableForInSeatDelivery = true, isAvailableForPickUp = true,
                    recognitionExpiryDate = null, recognitionId = 0, recognitionSequenceNumber = null,
                    retailRecognitionMaxQuantity = null, retailRecognitionPointsCost = 0.0, redeemableType = null,
                    modifierGroups = groups, smartModifiers = emptyList(), sellingLimits = limits, sellingTimeRestrictions = emptyList())

    /**
     * A one-component deal that fixes the price, given in dollars, of the item with itemId.
     */
    private fun deal(itemId: String, dollars: Double) = SimpleConcessionDeal("D1", 1, "Combo", 1, 1,
            arrayListOf(ConcessionDealComponent(DealGroupTicketComponentDiscountType.FIXED_PRICE, dollars, itemId)), 1)

    @Test
    fun aDealPriceAndRedeemedUnitsLowerTheCostButNotTheRetailCost() {
        // Three units at 800 with one redeemed cost 800 × (3 − 1) = 1600.
        val selection = NormalSelection(item("POP", 800), 3).apply { recognitionQuantity = 1 }
        assertEquals(1600, selection.costInCents)

        // A deal for another item is refused and changes nothing.
        assertFalse(selection.applyDeal(deal("OTHER", 5.0)))
        assertTrue(selection.applyDeal(deal("POP", 5.0)))
        // The deal's 5.0 dollars becomes 500 cents per paid unit, so 500 × 2 = 1000, while the
        // retail cost stays at the undealt 1600.
        assertEquals(1000, selection.costInCents)
        assertEquals(1600, selection.retailCostInCents)
    }

    @Test
    fun modifiersAreChargedOnEveryUnitAndCountAgainstTheirLimit() {
        // The modifier carries a standing limit, so it shows up in the selling limits; the coffee
        // item has none.
        val syrup = ConcessionModifier(modifierId = "SYR", modifierDescription = "Syrup", priceInCents = 50,
                retailPriceInCents = 50, sellingLimits = ConcessionSellingLimits(emptyList(), 4))
        val coffee = item("COF", 400, groups = listOf(ConcessionModifierGroup("G", "Flavour", 0, 1, 0, listOf(syrup))))
        val selection = ModifierSelection(coffee, 3).apply {
            setQuantity("G", "SYR", 1)
            recognitionQuantity = 1
        }

        // The redeemed unit waives only the coffee's own price: 400 × 2 for the paid coffees plus
        // 50 × 3 for syrup on all three, 950 in all.
        assertEquals(400 * 2 + 50 * 3, selection.costInCents)
        // Syrup counts once per unit of coffee, so three coffees use 3 of its limit.
        assertEquals(mapOf("SYR" to 3), selection.selectedItemsWithSellingLimits(selection.quantity))
    }

    @Test
    fun theDaysOwnLimitWinsOverTheStandingOne() {
        val iceCream = item("ICE", 600, ConcessionSellingLimits(listOf(ConcessionDailySellingLimit(today, 2)), 10))

        // On the day with its own entry the limit is 2; on the next day, which has no entry, the
        // standing 10 applies.
        assertEquals(mapOf("ICE" to 2), iceCream.itemsWithSellingLimits(today))
        assertEquals(mapOf("ICE" to 10), iceCream.itemsWithSellingLimits(BusinessDateComponent(2026, 12, 14)))
        // For a selection, the map holds the quantity asked for, 3, not the limit.
        assertEquals(mapOf("ICE" to 3), NormalSelection(iceCream, 3).selectedItemsWithSellingLimits(3))
    }

    @Test
    fun theOrderTotalAddsTicketsFoodAndTheFeeAndShowsTheSavings() {
        val strings = StringResources(RuntimeEnvironment.getApplication())
        // Only the currency symbol and the fee message format are answered; other settings get the
        // fake's defaults.
        val paymentSettings = Fake.of<PaymentSettings>(mapOf("getCurrencySymbol" to "$", "getServiceFeeMessage" to "Fee %s")).instance
        val currency = CurrencyDisplayFormatter(paymentSettings, CinemaData())
        // The storage fake records saves and keeps nothing; the ticketing fake allows eight
        // tickets.
        val orderState = OrderStateImpl(SelectedConcessions(), Fake.of<OrderStateStorage>().instance,
                Fake.of<TicketingSettings>(mapOf("getMaxTicketsAllowed" to 8)).instance).apply {
            createNewOrder(false)
            addTicket(Ticket("1", "order", 1000, null, null, TicketType(ticketTypeCode = "ADULT", priceInCents = 1000), null, null, 200))
            // Two popcorns at the deal price cost 1000 against a retail cost of 1600.
            selectedConcessions.addSelection(NormalSelection(item("POP", 800), 2).apply { applyDeal(deal("POP", 5.0)) })
            bookingFeeInCents = 150
            calculateOrderTotal()
        }
        val total = OrderTotalViewModelImpl(strings, Fake.of<NumberFormatHelper>().instance, currency,
                FeeServiceImpl(strings, paymentSettings, currency), orderState)

        total.update(true, true)

        // The total is 1000 for the ticket plus 1000 for the popcorn plus the 150 fee, 2150 in
        // all, shown as $21.50.
        assertEquals("$21.50", total.totalPrice.get().toString())
        assertEquals("Fee $1.50", total.bookingFee.get().toString())
        // The savings are the ticket's 200 plus the deal's 1600 − 1000 = 600, shown as $8.00.
        assertTrue(total.savings.get().toString().endsWith("$8.00"))

        // With both flags false, the fee and savings lines are blank.
        total.update(false, false)
        assertEquals("", total.bookingFee.get().toString())
        assertEquals("", total.savings.get().toString())
    }
}
