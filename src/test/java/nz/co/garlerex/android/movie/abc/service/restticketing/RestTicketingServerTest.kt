/*
 * Builds one order on the ticketing client under user session U1 and checks how the server accepts
 * or refuses each part: a voucher without and then with its PIN, a sold seat against a free one,
 * food beyond stock, a deal price, and a removal that frees the seat again. The second test asks
 * for deal suggestions and deal details, approves a senior card ticket, and reads a member's card
 * wallet after signing that member in under session U3 through the loyalty v1 client. The private
 * helpers fix cinema 001 and session 101, so each call varies only by user session and by the item
 * being tried.
 */
package nz.co.garlerex.android.movie.abc.service.restticketing

import android.app.Application
import nz.co.garlerex.android.framework.service.requests.AddConcessionsRequest
import nz.co.garlerex.android.framework.service.requests.AddTicketsRequest
import nz.co.garlerex.android.framework.service.requests.GetCardWalletRequest
import nz.co.garlerex.android.framework.service.requests.GetSessionSeatDataRequest
import nz.co.garlerex.android.framework.service.requests.MemberTicketTypeRequest
import nz.co.garlerex.android.framework.service.requests.RemoveTicketsRequest
import nz.co.garlerex.android.framework.service.requests.SelectedSeatRequestEntity
import nz.co.garlerex.android.framework.service.requests.SetSelectedSeatsRequest
import nz.co.garlerex.android.framework.service.requests.ThirdPartyMemberCardRequest
import nz.co.garlerex.android.framework.service.requests.ValidateMemberTicketRequest
import nz.co.garlerex.android.framework.service.requests.ValidateMemberV1Request
import nz.co.garlerex.android.movie.abc.feature.application.Fake
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherTicketRemoval
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherTicketType
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.models.SeatStatus
import nz.co.garlerex.android.movie.abc.service.StandInServer
import nz.co.garlerex.android.movie.abc.service.await
import nz.co.garlerex.android.movie.abc.service.restloyalty.LoyaltyV1ApiImpl
import nz.co.garlerex.android.movie.mobileApi.models.ExtendedResultCode
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.AddToOrderModel
import unnamed.ApiSession
import unnamed.ApiSessionTicketType
import unnamed.DealSuggestionsRequest

/**
 * An order on the ticketing service: vouchers, seats, food, deals, member cards and the wallet
 * (data: stubs/server/data.json; booking B0001 holds seats A1 and A2 of session 101).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RestTicketingServerTest {

    @get:Rule
    val stand = StandInServer()

    private val ticketing by lazy {
        RestTicketingApiImpl(stand.settings, stand.queue, Fake.of<UserSessionManager>().instance, stand.settings, stand.hmac, stand.dates)
    }

    /**
     * Adds one ticket from a voucher barcode; passing null for pin leaves OptionalBarcodePin
     * unset.
     */
    private fun voucher(usid: String, barcode: String, pin: String?) = ticketing.addTickets(AddTicketsRequest().apply {
        UserSessionId = usid; CinemaId = "001"; SessionId = "101"
        TicketTypes = arrayOf(VoucherTicketType().apply { Qty = 1; OptionalBarcode = barcode; OptionalBarcodePin = pin })
    }).await()

    /**
     * Reads the seat plan through the given session, takes the row by index in the first area,
     * then picks the seat whose ColumnIndex matches; single fails the test if no seat, or more
     * than one, has that column.
     */
    private fun seatStatus(usid: String, row: Int, column: Int) = ticketing.getOrderSessionSeatData(GetSessionSeatDataRequest().apply {
        UserSessionId = usid; CinemaId = "001"; SessionId = "101"
    }).await().seatLayoutData!!.Areas[0].Rows[row].Seats.single { it.Position.ColumnIndex == column }.Status

    /**
     * Selects exactly one seat, using the same row and column indices that seatStatus reads, so a
     * selection and its status check refer to the same seat.
     */
    private fun choose(usid: String, row: Int, column: Int) = ticketing.setSelectedSeats(SetSelectedSeatsRequest().apply {
        UserSessionId = usid; CinemaId = "001"; SessionId = "101"
        SelectedSeats = listOf(SelectedSeatRequestEntity("0000000001", 1, row, column))
    }).await()

    /**
     * Sends one concession line; deal defaults to null, so a plain item is sent without a deal
     * definition id.
     */
    private fun food(usid: String, item: String, count: Int, deal: String? = null) = ticketing.sendConcessions(AddConcessionsRequest().apply {
        UserSessionId = usid; CinemaId = "001"; SessionId = "101"
        Concessions = arrayOf(AddToOrderModel().apply { itemId = item; quantity = count; dealDefinitionId = deal })
    }).await()

    @Test
    fun anOrderTakesVouchersSeatsAndFoodAsFarAsTheCinemaHasThem() {
        // The barcode without a PIN is refused with VoucherPinRequired, and the same barcode with
        // PIN 4321 is accepted and yields ticket type 0006.
        assertEquals(ExtendedResultCode.VoucherPinRequired, voucher("U1", "VCH-1001", null).ExtendedResultCode)
        assertEquals("0006", voucher("U1", "VCH-1001", "4321").Order!!.Sessions!!.single().Tickets!!.single().ticketTypeCode)

        // Row 0, column 0 is already sold, so selecting it returns SeatsUnavailable rather than an
        // order.
        assertEquals(SeatStatus.Sold, seatStatus("U1", 0, 0))
        assertEquals(ResultCode.SeatsUnavailable, choose("U1", 0, 0).Result)
        val seated = choose("U1", 2, 3).Order!!.Sessions!!.single().Tickets!!.single()
        // The indices map to labels: row index 2 becomes row C and column index 3 becomes seat 4.
        assertEquals("C" to "4", seated.seatRowId to seated.seatNumber)
        assertEquals(SeatStatus.Reserved, seatStatus("U1", 2, 3))

        // two chocolate bars are left; the movie-and-popcorn deal makes popcorn $5
        assertEquals(listOf("C101"), food("U1", "C101", 3).failedConcessions.map { it.itemId })
        // The order holds a single concession priced at 500 cents under deal D1, which also shows
        // that the refused C101 line was not added.
        assertEquals(500, food("U1", "C100", 1, deal = "D1").Order!!.Concessions!!.single().finalPriceCents)

        // Removing ticket 1 takes the seated ticket out of U1's order.
        ticketing.removeTicket(RemoveTicketsRequest().apply {
            UserSessionId = "U1"; TicketRemovals = arrayOf(VoucherTicketRemoval().apply { Tickets = arrayOf("1") })
        }).await()
        // The status is read through another session, U2, so Empty shows the seat was released for
        // other sessions as well as for U1.
        assertEquals(SeatStatus.Empty, seatStatus("U2", 2, 3))
    }

    @Test
    fun dealsMemberCardsAndTheMembersWallet() {
        // One session, 101, holding one ticket of type 0001, is the order passed to the deal
        // suggestion request.
        val adult = arrayOf(ApiSession(101, arrayOf(ApiSessionTicketType("0001", 1))))
        // the members' drink deal needs a signed-in member
        assertEquals(listOf("D1"), ticketing.getDealSuggestions(DealSuggestionsRequest("U1", "001", adult, arrayOf())).await().suggestedDeals!!.map { it.id })
        // Reads the single concession in the last deal group and compares its discountType with 3
        // as a raw number.
        assertEquals(3, ticketing.getDealDetails("D1", "001", "U1").await().dealGroups!!.last().components!!.concessions!!.single().discountType)

        fun seniorCard(card: String) = ticketing.validateMemberTickets(ValidateMemberTicketRequest().apply {
            UserSessionId = "U1"; CinemaId = "001"; SessionId = "101"
            TicketTypes = arrayOf(MemberTicketTypeRequest().apply {
                TicketTypeCode = "0005"; Qty = 1; ThirdPartyMemberScheme = ThirdPartyMemberCardRequest().apply { MemberCard = card }
            })
        }).await()
        // One approval comes back for the single ticket of type 0005 that card SC-7001 backs.
        assertEquals(1, seniorCard("SC-7001").MemberTicketApprovals.size)

        // Session U3 is signed in first, through the loyalty client, because the wallet is read
        // for that session; using U3 keeps this member apart from U1's order.
        LoyaltyV1ApiImpl(stand.settings, stand.queue)
            .validateLoyaltyMember(ValidateMemberV1Request(null, null, "U3", "secret1", "alice", true, null, null, null, null)).await()
        val wallet = ticketing.getCardWallet(GetCardWalletRequest().apply { UserSessionId = "U3"; CinemaId = "001" }).await()
        // Only the masked card number is compared: every digit except the last four is shown as a
        // star.
        assertEquals(listOf("************4242"), wallet.Cards.map { it.MaskedCardNumber })
    }
}
