/*
 * Calls the mobile API client against a cinema server that the StandInServer rule starts for each
 * test. The catalogue, message, help and payment answers are checked against the server's data
 * file. Each call is awaited by idling the main looper until its Single or Promise ends, and await
 * fails the test on any error.
 */
package nz.co.garlerex.android.movie.abc.service

import android.app.Application
import nz.co.garlerex.android.movie.mobileApi.models.DeliverySeatInfoEntity
import nz.co.garlerex.android.movie.mobileApi.models.FilmRecommendationRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetConcessionsRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetFeedbackAvailabilityRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetFilmsRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetHelpRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetInAppMessagesRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetSessionsRequest
import nz.co.garlerex.android.movie.mobileApi.models.GetTicketsRequest
import nz.co.garlerex.android.movie.mobileApi.models.PaymentMethodsRequest
import nz.co.garlerex.android.movie.mobileApi.models.SendFeedbackRequest
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyRequest
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateRequestPassword
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The mobile API's catalogue and support calls against the stand-in server (data: stubs/server/data.json).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileApiServerTest {

    /**
     * The rule starts the server and builds settings, queue and signing in its before(), ahead of
     * each test method.
     */
    @get:Rule
    val stand = StandInServer()

    /**
     * Lazy because the rule's settings and queue are lateinit and set only when before() runs;
     * building the client when the test class is created would throw.
     */
    private val api by lazy { MobileApiImpl(stand.settings, stand.queue, stand.hmac, stand.dates) }

    @Test
    fun filmsSessionsTicketsAndFoodOfACinema() {
        // Only the films shown at cinema 002 are expected, in the order the server lists them.
        assertEquals(listOf("HO00000001", "HO00000003"), api.getFilms(GetFilmsRequest().apply { cinemaId = arrayOf("002") }).await().map { it.id })

        val sessions = api.getSessions(GetSessionsRequest().apply { filmId = "HO00000001"; cinemaId = arrayOf("001") }).await()
        // Both expected session ids start with the id of cinema 001, the cinema asked for.
        assertEquals(listOf("001-101", "001-102"), sessions.map { it.id })
        assertTrue(sessions.all { it.isAllocatedSeating })

        // Tickets for session 101 at cinema 001; single fails unless exactly one ticket has type
        // code 0001.
        val adult = api.getTicketsForSession(GetTicketsRequest("001", "101", "U1", false, null)).await().tickets!!.single { it.ticketTypeCode == "0001" }
        assertEquals(1800L, adult.priceInCents)
        // Price and fee are in cents. Together, 1800 + 150 = 1950 per adult, which is the ticket
        // amount the purchase tests rely on.
        assertEquals(150, adult.bookingFee!!.FinalPriceInCents)

        val tabs = api.getConcessions(GetConcessionsRequest("001", "101", "MOBILE", true, "QS")).await().concessionTabs
        assertEquals(listOf("Snacks", "Drinks"), tabs.map { it.name })
        // Item C101 on the first tab is expected to have 2 left under its indefinite limit.
        assertEquals(2, tabs[0].concessionItems!!.single { it.id == "C101" }.sellingLimits!!.indefiniteLimit!!.quantityAvailable)
    }

    @Test
    fun messagesFeedbackHelpRecommendationsAndPaymentMethods() {
        // IAM2 needs app version 99, IAM3 has ended
        assertEquals(listOf("IAM1"), api.getInAppMessages(GetInAppMessagesRequest("1.2")).await().map { it.messageId })

        // These two calls only have to complete without error; await checks nothing else about
        // them.
        api.getFeedbackAvailability(GetFeedbackAvailabilityRequest()).await()
        api.sendFeedback(SendFeedbackRequest().apply { message = "Great seats" }).await()

        val seat = DeliverySeatInfoEntity("A", "1", 1, 0, 0)
        // The help request names booking B0001 at cinema 001 and the seat where the problem is.
        api.getHelp(GetHelpRequest("B0001", "101", "Alice", "SeatProblem", "The seat wobbles", "en", null, seat), "001").await()

        // Alice has booked The Long Voyage, so it is not recommended to her
        val token = NewMobileApiImpl(stand.settings, stand.queue, stand.hmac, stand.dates)
            .authenticate(AuthenticateLoyaltyRequest.from(AuthenticateRequestPassword("alice", "secret1")), null).await().loyaltyToken!!.accessToken
        assertEquals(listOf("HO00000002", "HO00000003"), api.getRecommendedFilms(FilmRecommendationRequest(token, "NZ")).await().films!!.map { it.id })

        // Cinema 001 offers exactly one payment method.
        assertEquals(listOf("POLI"), api.getPaymentMethods(PaymentMethodsRequest("001", "")).await().map { it.cardType })
    }
}
