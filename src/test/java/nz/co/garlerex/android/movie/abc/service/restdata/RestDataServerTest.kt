/*
 * Calls the v2 rest-data client, the older rest-data client and the payment client against the
 * rule's server, and checks one result from each: a gift card balance, a voucher's ticket types
 * and remaining redemptions, a session's ticket prices, the ticket behind a barcode, and a payment
 * client token. All three clients take the rule's settings, queue, hmac and dates, so they reach
 * the same server in one test.
 */
package nz.co.garlerex.android.movie.abc.service.restdata

import android.app.Application
import nz.co.garlerex.android.framework.service.requests.GiftCardBalanceCheckRequest
import nz.co.garlerex.android.framework.service.requests.ValidateTicketVoucherRequest
import nz.co.garlerex.android.movie.abc.appservice.IUserSessionService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.application.Fake
import nz.co.garlerex.android.movie.abc.service.StandInServer
import nz.co.garlerex.android.movie.abc.service.await
import nz.co.garlerex.android.movie.abc.service.payment.PaymentApiImpl
import nz.co.garlerex.android.movie.abc.service.restdata.params.GetTicketsForBarcodeParams
import nz.co.garlerex.android.movie.mobileApi.models.GetTicketsRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Gift cards, vouchers, a session's tickets and payment tokens from the stand-in server (data:
 * stubs/server/data.json).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RestDataServerTest {

    @get:Rule
    val stand = StandInServer()

    /**
     * With lazy, the client is created on first use inside the test, after the rule has wrapped
     * the test, and not when the test class is constructed.
     */
    private val v2 by lazy { RestDataV2ApiImpl(stand.settings, stand.hmac, stand.dates, stand.queue) }
    private val restData by lazy {
        // stand.settings fills two constructor parameters, and the user session service is an
        // instance from Fake.of rather than one backed by the server.
        RestDataApiImpl(stand.settings, stand.queue, Fake.of<IUserSessionService>().instance, stand.settings, stand.hmac, stand.dates)
    }

    @Test
    fun giftCardsVouchersTicketsAndPaymentTokens() {
        fun balance(card: String, pin: String) = v2.getGiftCardBalance(GiftCardBalanceCheckRequest(card, pin))
        assertEquals(5000L, balance("6001000000000001", "1111").await().balanceInCents)

        val voucher = v2.validateTicketVoucher(ValidateTicketVoucherRequest("VCH-1002", null, "101", "001")).await()
        assertEquals(listOf("0006"), voucher.ticketTypes!!.map { it.ticketTypeCode })
        assertEquals(3, voucher.numberOfRedemptionsRemaining)

        // Prices are in cents, so 1700L and 1100L read as 17.00 and 11.00, and they are compared
        // in the order the server lists them.
        assertEquals(listOf(1700L, 1100L), restData.getTicketsForSession(GetTicketsRequest("002", "201", "U1", false, null)).await().Tickets.map { it.priceInCents })
        assertEquals("VCH-1002", restData.getTicketsForBarcode(GetTicketsForBarcodeParams("001", "101", "VCH-1002", null)).await()
            .tickets!!.single().optionalBarcode)

        val payments = PaymentApiImpl(stand.queue, Fake.of<LoyaltyService>().instance, stand.settings, stand.settings,
            Fake.of<IUserSessionService>().instance, stand.hmac, stand.dates)
        // Only the token's prefix is checked, and it holds the provider name and cinema id passed
        // in, so any suffix the server adds is accepted.
        assertTrue(payments.requestPaymentAccessToken("001", "Braintree").await().clientToken!!.startsWith("standin-Braintree-001"))
    }
}
