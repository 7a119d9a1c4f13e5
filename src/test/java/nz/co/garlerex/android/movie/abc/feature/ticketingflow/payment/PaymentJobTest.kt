/*
 * Runs the payment stage of an order through the app built by the StandInApp rule, for a signed-in
 * member holding one adult ticket and a chosen seat. aliceWithAnAdultTicket drives settings,
 * session, login, cinema, order, tickets and seats in the order the server needs them, and both
 * tests start from it. The first test pays a concession with points and the rest with a gift card,
 * then checks the points balance and the stored booking. The second lists the cinema's web payment
 * methods and starts an app-based external payment.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import nz.co.garlerex.android.framework.service.requests.StartExternalPaymentRequest
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.appservice.SeatMapRepository
import nz.co.garlerex.android.movie.abc.appservice.TicketingService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentMethod
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.payments.IPaymentService
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.NormalSelection
import nz.co.garlerex.android.movie.abc.feature.payments.PaymentService
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPaymentApiModel
import nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsViewModel
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsService
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.WebRedirectPaymentOptionsService
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketTypeService
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketValidationService
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import nz.co.garlerex.android.movie.abc.service.waitFor
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import nz.co.garlerex.android.movie.abc.utils.asRx
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.SelectedSeat

/**
 * Paying for an order of one adult ticket at cinema 001 as Alice, who has 500
 * points (stubs/server/data.json: water costs 100 points, gift card 6001000000000001 holds 50.00).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class PaymentJobTest {

    @get:Rule
    val app = StandInApp()

    /**
     * Lazy so the rule's app exists before OrderState is looked up; every step and assertion below
     * shares this one order state.
     */
    private val orderState by lazy { app.get<OrderState>() }

    /**
     * Each step awaits its server call before the next one starts, because later steps read what
     * earlier ones stored: the ticket list needs the order's cinema, film and session, and the
     * seats are set on an order whose tickets were already sent.
     */
    private fun aliceWithAnAdultTicket() {
        // the launch's settings reload, the shipped settings being in place already
        app.get<SettingsRepository>().setCurrentVersion(1477472106)
        app.get<SettingsService>().reloadSettings()
        // Blocks until the reloaded settings report the web payment method, so the payment steps
        // below read the settings from after the reload.
        waitFor { app.get<PaymentSettings>().paymentMethod == PaymentMethod.WEB }
        app.anonymousSession()
        app.get<LoyaltyService>().loginLoyaltyMember("alice", "secret1").await()
        app.get<CinemaService>().getCinemaForId("001").await()
        orderState.createNewOrder(false).apply { cinemaId = "001"; filmId = "HO00000001"; ticketingSessionId = "101" }
        val types = app.get<TicketTypeService>()
        // The success-filtered Single is built before refresh is called, so the loaded list is
        // caught even if it is emitted during the refresh; awaiting it afterwards ensures
        // getTicketTypeById can find type 0001.
        val loaded = types.getTicketList().filter { it.state is ResultStateSuccess }.firstOrError()
        types.refresh()
        loaded.await()
        app.get<TicketValidationService>().addTicketToOrder(types.getTicketTypeById("0001")!!, false)
        // Sends the selected ticket to the server's order; setSeatsForOrder below is issued only
        // after this completes.
        app.get<TicketingService>().addTickets().await()
        orderState.selectedSeats.setSelectedSeats(listOf(SelectedSeat().apply { AreaCategoryCode = "0000000001"; AreaNumber = 1; RowIndex = 3; ColumnIndex = 5 }))
        app.get<SeatMapRepository>().setSeatsForOrder().await()
    }

    @Test
    fun aWaterPaidWithPointsTakesThemAndTheBookingKeepsItsCinema() {
        aliceWithAnAdultTicket()
        orderState.selectedConcessions.addSelection(NormalSelection(app.get<ConcessionsService>().getConcessionItemById("001", "C201").await(), 1))
        val points = app.get<PayWithPointsViewModel>().apply { init() }
        // The order holds exactly one concession that can be paid with points, so single() fails
        // the test if that list is empty or holds more.
        points.toggleItemSelected(points.concessionsAvailableWithPoints.single().uniqueId)
        assertEquals("100", points.consumedPointsBalance.blockingFirst())
        // The result Single is taken before checkOut so its emission cannot be missed.
        val checkedOut = points.checkOutResult.firstOrError()
        points.checkOut()
        checkedOut.await()
        // the water sent to the order stays paid with points
        assertEquals(0, orderState.selectedConcessions.getTotalCostInCents())

        // the water is free: the ticket and its fee are left to pay
        val booking = app.get<IPaymentService>().processPayment(listOf(PartialPaymentApiModel().apply {
            // One partial payment on the gift card covers the whole remaining amount, so the
            // booking completes with no other tender.
            CardNumber = "6001000000000001"; CardPin = "1111"; PaymentValueCents = 1950
        })).await()
        // The points redeemed on the booking equal the 100 shown by consumedPointsBalance before
        // checkout.
        assertEquals(100.0, booking.loyaltyPointsRedeemed, 0.0)
        // 500 less the water's 100, and 10 a dollar earned on 19.50
        assertEquals(595.0, app.get<LoyaltyService>().getLoyaltyBalance(null)!!, 0.0)
        // The booking is read back from local storage by its server id, so these checks cover what
        // was saved and not only the response.
        val stored = app.get<BookingsRepository>().getLocalBooking(booking.vistaBookingId)!!
        assertEquals("Garlerex Queen Street", stored.cinema?.name)
        // and its sessions (the booking's page and its invite read the session's)
        assertEquals("Garlerex Queen Street", stored.sessions.single().cinema?.name)
        // The formatter is given the stored cinema, so the total is shown in that cinema's
        // currency and symbol.
        assertEquals("NZ$19.50", app.get<CurrencyDisplayFormatter>().formatCurrencyForCinema(stored.cinema, stored.totalPurchaseValueCents))
    }

    @Test
    fun theCinemasWebMethodIsListedAndAnAppPaymentGetsWhatOpensTheApp() {
        aliceWithAnAdultTicket()
        // Cinema 001 offers exactly one web-redirect method, matched here by its display name.
        assertEquals(listOf("Online banking"), app.get<WebRedirectPaymentOptionsService>().getAvailablePaymentMethods("001").await().map { it.displayName })

        // The request asks for a remote payment of an app-based payment type together with a
        // return template for the callback.
        val start = asRx { app.get<PaymentService>().startExternalPayment(StartExternalPaymentRequest.ExternalPaymentInfo(
            paymentType = "OcbcNetsQRMobile", returnUrlTemplate = "vistacinema://webpayment/callback", remotePaymentRequired = true)) }.await()
        // orEmpty turns missing launch data into an empty list, so the check fails on comparison
        // rather than on null; both keys must come back in this order.
        assertEquals(listOf("TxnIdentifier", "PaymentTransNo"), start.applicationLaunchData.orEmpty().map { it.key })
    }
}
