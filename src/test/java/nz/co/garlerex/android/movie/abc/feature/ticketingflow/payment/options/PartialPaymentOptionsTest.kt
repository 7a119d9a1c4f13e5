/*
 * Tests LoyaltyGiftCardPaymentOptionViewModel on its own, with order state, currency settings and
 * loyalty service built by Fake.of from getter names and answers. option wires one view model per
 * member. proceed takes the amount owed in cents and returns the partial payment that the member's
 * card balance supports, and toApiModel turns it into the request sent to the server.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import android.app.Application
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.CinemaData
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentTenderCategory
import nz.co.garlerex.android.movie.abc.feature.application.Fake
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.payments.models.LoyaltyCardPartialPayment
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/** A partial payment from the member's card balance covers at most the balance and the amount owed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PartialPaymentOptionsTest {

    private fun option(member: LoyaltyMember?) = LoyaltyGiftCardPaymentOptionViewModel(
            Fake.of<OrderState>(mapOf("getCinemaId" to "C1")).instance,
            CurrencyDisplayFormatter(Fake.of<PaymentSettings>(mapOf("getCurrencySymbol" to "$")).instance, CinemaData()),
            Fake.of<LoyaltyService>(mapOf("getLoyaltyMember" to member)).instance,
            StringResources(RuntimeEnvironment.getApplication()))

    @Test
    fun theCardPaysTheSmallerOfItsBalanceAndWhatIsOwed() {
        // giftCardBalance is in dollars: 15.0 becomes 1500 cents.
        val option = option(LoyaltyMember(cardNumber = "7001", giftCardBalance = 15.0))

        // Owed 2000 against a balance of 1500: min(1500, 2000) = 1500 cents is paid. The cast
        // fails the test if any other kind of partial payment comes back.
        val part = option.proceed(emptyList(), 2000).blockingGet() as LoyaltyCardPartialPayment
        assertEquals(1500, part.amountInCents)
        assertEquals(1500, part.balanceInCents)
        // The request carries the card number, the amount and the SVS tender category as a string.
        val request = part.toApiModel()
        assertEquals(1500, request.PaymentValueCents)
        assertEquals("7001", request.CardNumber)
        assertEquals(PaymentTenderCategory.SVS.toString(), request.PaymentTenderCategory)

        // Owed 800 with 1500 on the card: the amount owed is the smaller, so 800 is paid.
        assertEquals(800, option.proceed(emptyList(), 800).blockingGet().amountInCents)
    }

    @Test
    fun withoutAMemberNothingIsPaid() {
        // With no member, proceed still returns a partial payment, of 0 cents, rather than
        // failing.
        assertEquals(0, option(null).proceed(emptyList(), 800).blockingGet().amountInCents)
    }
}
