package nz.co.garlerex.android.movie.abc.service

import android.app.Application
import nz.co.garlerex.android.framework.service.requests.AddConcessionsRequest
import nz.co.garlerex.android.framework.service.requests.CreateOrderRequest
import nz.co.garlerex.android.framework.service.requests.GiftCardBalanceCheckRequest
import nz.co.garlerex.android.framework.service.requests.SetTicketsRequest
import nz.co.garlerex.android.framework.service.requests.SetTicketsRequestTickets
import nz.co.garlerex.android.framework.service.requests.SetTicketsSeat
import nz.co.garlerex.android.framework.service.requests.SetTicketsTicketDetail
import nz.co.garlerex.android.framework.service.requests.StartExternalPaymentRequest
import nz.co.garlerex.android.framework.service.requests.SwapSeatsNewSeatData
import nz.co.garlerex.android.framework.service.requests.SwapSeatsNewSeatPositionData
import nz.co.garlerex.android.framework.service.requests.SwapSeatsRequest
import nz.co.garlerex.android.movie.abc.feature.application.Fake
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.appservice.IUserSessionService
import nz.co.garlerex.android.movie.abc.models.SeatStatus
import nz.co.garlerex.android.movie.abc.service.restbooking.MarkBookingAsCollectedRequest
import nz.co.garlerex.android.movie.abc.service.restbooking.RestBookingApi
import nz.co.garlerex.android.movie.abc.service.restdata.RestDataApiImpl
import nz.co.garlerex.android.movie.abc.service.restdata.RestDataV2ApiImpl
import nz.co.garlerex.android.movie.abc.service.restticketing.RestTicketingApiImpl
import nz.co.garlerex.android.movie.mobileApi.models.ConfirmOrderRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetSingleBookingRequest
import nz.co.garlerex.android.movie.mobileApi.models.PaymentInfoEntity
import nz.co.garlerex.android.movie.mobileApi.models.PaymentRequest
import nz.co.garlerex.android.movie.mobileApi.models.QueryPaymentParametersRequest
import nz.co.garlerex.android.movie.mobileApi.models.RefundBookingRequest
import nz.co.garlerex.android.movie.mobileApi.models.ResponseError
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyRequest
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateRequestPassword
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.AddToOrderModel

/**
 * Buying tickets and food through the app's clients: the order's total, its payment, the booking it
 * becomes, and what a refund gives back (data: stubs/server/data.json).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchaseServerTest {

    @get:Rule
    val stand = StandInServer()

    private val mobileApi by lazy { MobileApiImpl(stand.settings, stand.queue, stand.hmac, stand.dates) }
    private val v2 by lazy { RestDataV2ApiImpl(stand.settings, stand.hmac, stand.dates, stand.queue) }
    /**
     * The ticketing and data clients are given Fake session objects; the requests below pass the
     * order's user session id directly.
     */
    private val ticketing by lazy {
        RestTicketingApiImpl(stand.settings, stand.queue, Fake.of<UserSessionManager>().instance, stand.settings, stand.hmac, stand.dates)
    }
    private val restData by lazy {
        RestDataApiImpl(stand.settings, stand.queue, Fake.of<IUserSessionService>().instance, stand.settings, stand.hmac, stand.dates)
    }

    /**
     * Builds one adult ticket (type 0001) per column, each holding one seat in the given row. For
     * example, adults(5, 6) gives two tickets in row 1, columns 5 and 6.
     */
    private fun adults(vararg columns: Int, row: Int = 1) =
        SetTicketsRequest(columns.map { SetTicketsRequestTickets(SetTicketsTicketDetail(ticketTypeCode = "0001"), listOf(SetTicketsSeat(1, row, it))) })

    /**
     * Reads the live seat plan of session 101 at cinema 001 on every call, so it shows what the
     * last order, swap or refund did. row picks a row by its position in area 0's row list, and
     * single fails unless exactly one seat has that column.
     */
    private fun seat(row: Int, column: Int) = restData.getSeatPlanLayout("001", "101", null).await()
        .SeatLayoutData.Areas[0].Rows[row].Seats.single { it.Position.ColumnIndex == column }.Status

    /**
     * Reads the balance of the one gift card these tests use, fresh on each call.
     */
    private fun giftCardBalance() = v2.getGiftCardBalance(GiftCardBalanceCheckRequest("6001000000000001", "1111")).await().balanceInCents

    /**
     * Completes the order with a fixed customer name and email plus the given payments.
     */
    private fun pay(usid: String, vararg payments: PaymentInfoEntity) =
        mobileApi.completeOrder(PaymentRequest(ConfirmOrderRequest(usid, "Alice", "Ng", "alice@example.com", null, payments.toList())))

    @Test
    fun aPaidOrderBecomesTheMembersBookingAndItsRefundFreesTheSeats() {
        // Signing in supplies the token that ties the tickets, and so the booking, to Alice.
        val login = NewMobileApiImpl(stand.settings, stand.queue, stand.hmac, stand.dates)
            .authenticate(AuthenticateLoyaltyRequest.from(AuthenticateRequestPassword("alice", "secret1")), null).await()
        val token = login.loyaltyToken!!.accessToken!!
        val usid = v2.createOrder(CreateOrderRequest("001")).await().order.userSessionId
        // Two adults at 1800 plus a 150 fee each: 2 × 1950 = 3900.
        assertEquals(2 * (1800 + 150), v2.setTickets(adults(5, 6), usid, "101", token).await().order.orderTotalValueInCents)
        ticketing.sendConcessions(AddConcessionsRequest().apply {
            UserSessionId = usid; CinemaId = "001"; SessionId = "101"
            Concessions = arrayOf(AddToOrderModel().apply { itemId = "C100"; quantity = 1 })
        }).await()
        v2.setTip(200, usid).await()
        // The seat already shows as sold once it is on the order, before any payment.
        assertEquals(SeatStatus.Sold, seat(1, 5))

        // 3900 for tickets and fees, 500 for popcorn (the adults' movie and popcorn deal), 200 tip: 4000 from a
        // gift card, 500 from Alice's 500 points (1 cent each) and 100 by a card the gateway approved
        stand.server.approve("4111111111111111")
        val done = pay(usid, PaymentInfoEntity(cardNumber = "6001000000000001", paymentValueCents = 4000),
            PaymentInfoEntity(memberId = "M1001", paymentValueCents = 500),
            PaymentInfoEntity(cardNumber = "4111111111111111", cardType = "Visa", paymentValueCents = 100)).await()
        val booking = done.booking!!
        // 4600 = 3900 + 500 + 200, which matches the three payments 4000 + 500 + 100.
        assertEquals(4600, booking.totalValueCents)
        assertEquals("M1001", booking.loyaltyMemberId)
        assertEquals(460.0, done.loyaltyMember!!.balanceList!!.single().pointsRemaining, 0.0)
        // The gift card is expected to hold 1000 after 4000 was taken from it.
        assertEquals(1000L, giftCardBalance())
        // The paid booking is listed for the member under the order's session.
        assertTrue(mobileApi.getBookings(usid, "M1001").await().any { it.bookingId == booking.bookingId })

        val bookingId = booking.bookingId!!
        // Marking the booking collected must return a pickup number.
        assertNotNull(RestBookingApi(stand.queue, stand.settings).markBookingAsCollected(MarkBookingAsCollectedRequest("001", bookingId, true)).await().pickupNumber)
        // Moves one seat to row 2, column 0. The checks below show it was the column 6 seat that
        // moved, and the next step relies on column 5 still being held.
        v2.swapSeats(SwapSeatsRequest(listOf(SwapSeatsNewSeatData(2, SwapSeatsNewSeatPositionData(1, 2, 0)))), bookingId, "001").await()
        assertEquals(SeatStatus.Empty, seat(1, 6))
        assertEquals(SeatStatus.Sold, seat(2, 0))

        // The refund releases the seat at column 5 that the booking still held.
        mobileApi.refundBooking(bookingId, RefundBookingRequest("001", usid, null)).await()
        assertTrue(mobileApi.getSingleBooking(bookingId, GetSingleBookingRequest(usid, "001")).await().hasBeenRefunded)
        assertEquals(SeatStatus.Empty, seat(1, 5))
    }

    @Test
    fun aDeclinedCardReachesTheCallerAndAnApprovedOutsidePaymentPays() {
        val usid = v2.createOrder(CreateOrderRequest("001")).await().order.userSessionId
        // One adult in row 2, column 2, for 1950, with no member token.
        v2.setTickets(adults(2, row = 2), usid, "101", null).await()
        // Nothing approved this card in this test, and the server is new for each test, so the
        // payment is declined; awaitError returns that error.
        val declined = pay(usid, PaymentInfoEntity(cardNumber = "4111111111111111", paymentValueCents = 1950)).awaitError()
        assertTrue((declined as ResponseError).response!!.contains("PaymentDeclined"))

        val redirect = ticketing.startExternalPayment(StartExternalPaymentRequest(usid,
            StartExternalPaymentRequest.ExternalPaymentInfo(paymentType = "Masterpass", returnUrlTemplate = "vistacinema://webpayment/callback")), null).await()
        assertTrue(redirect.redirectUrl!!.startsWith(stand.server.url()))
        // Approving the order's session id lets the outside payment for that order go through.
        stand.server.approve(usid)
        assertEquals(1950, pay(usid, PaymentInfoEntity(paymentTenderCategory = "Masterpass", paymentValueCents = 1950)).await().booking!!.totalValueCents)

        stand.server.approve("QF123")
        // With QF123 approved, the maximum comes back equal to the 2000 requested.
        assertEquals(2000, mobileApi.queryPaymentParameters(QueryPaymentParametersRequest(2000, "QF123", "QFF"), "001").await().maxAmount)
    }
}
