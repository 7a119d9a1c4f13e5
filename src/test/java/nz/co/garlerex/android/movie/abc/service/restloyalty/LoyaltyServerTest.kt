/*
 * Checks the loyalty services and the watch list by signing a member in and reading their data.
 * The v1 client works by user session id: the first test validates alice under session U1, then
 * reads her points, items, messages and ratings through U1 alone, so it relies on that session
 * staying signed in between calls. The v2 client and the watch list use bearer tokens instead,
 * taken from a password login through NewMobileApiImpl and then from a token refresh. Every client
 * is built from the same rule, so all of them talk to one server.
 */
package nz.co.garlerex.android.movie.abc.service.restloyalty

import android.app.Application
import nz.co.garlerex.android.framework.service.requests.GetMemberItemListRequest
import nz.co.garlerex.android.framework.service.requests.GetRatingsRequest
import nz.co.garlerex.android.framework.service.requests.RefreshLoyaltyTokenRequest
import nz.co.garlerex.android.framework.service.requests.RespondMemberMessageRequest
import nz.co.garlerex.android.framework.service.requests.SubmitFilmRatingRequest
import nz.co.garlerex.android.framework.service.requests.ValidateMemberV1Request
import nz.co.garlerex.android.movie.abc.feature.ratings.FilmRating
import nz.co.garlerex.android.movie.abc.feature.watchlist.WatchListApiImpl
import nz.co.garlerex.android.movie.abc.models.FilmIdentifier
import nz.co.garlerex.android.movie.abc.service.NewMobileApiImpl
import nz.co.garlerex.android.movie.abc.service.StandInServer
import nz.co.garlerex.android.movie.abc.service.await
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyRequest
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateRequestPassword
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.Issuer

/**
 * The loyalty services (v1 and v2) and the watch list against the stand-in server (data:
 * stubs/server/data.json: member alice, password secret1, 500 points).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoyaltyServerTest {

    @get:Rule
    val stand = StandInServer()

    private val v1 by lazy { LoyaltyV1ApiImpl(stand.settings, stand.queue) }
    private val v2 by lazy { LoyaltyV2ApiImpl(stand.settings, stand.hmac, stand.dates, stand.queue) }

    @Test
    fun aSignedInSessionReadsTheMembersPointsItemsMessagesAndRatings() {
        // Passes only session U1, the given password and the name alice, with the flag set to true
        // and every other field null.
        fun validate(password: String) =
            v1.validateLoyaltyMember(ValidateMemberV1Request(null, null, "U1", password, "alice", true, null, null, null, null)).await()
        // A wrong password comes back as a result code on a completed call, so the result field is
        // read and not an error.
        assertEquals(ResultCode.MemberPasswordIncorrect, validate("wrong").result)
        assertEquals("Ng", validate("secret1").loyaltyMember!!.lastName)
        // pointsRemaining is a Double, so the comparison uses a delta of 0.0, which means exact
        // equality with 500.0.
        assertEquals(500.0, v1.getMember("U1").await().loyaltyMember!!.balanceList!!.single().pointsRemaining, 0.0)

        // Only GetConcessions is set, and the test expects the ticket type list to be present but
        // empty, not null.
        val items = v1.getLoyaltyMemberItems(GetMemberItemListRequest().apply { UserSessionId = "U1"; GetConcessions = true }).await()
        assertEquals(listOf("Free popcorn"), items.ConcessionList!!.map { it.name })
        assertTrue(items.TicketTypeList!!.isEmpty())

        assertEquals(2, v1.getLoyaltyMemberMessages(GetMemberItemListRequest().apply { UserSessionId = "U1" }).await().MessageList.size)
        // Replies with the text Jaws to message 2 of recognition 20; wrapping it in a local
        // function keeps the assertion on one line.
        fun answer() = v1.replyToLoyaltyMessage(RespondMemberMessageRequest().apply {
            UserSessionId = "U1"; RecognitionId = 20; MessageId = 2; MessageData = "Jaws"
        }).await().Result
        assertEquals(ResultCode.OK, answer())

        // The same FilmIdentifier object is used for the rating and for the lookup, so both calls
        // refer to the same film.
        val film = FilmIdentifier("HO00000002", "F2")
        v1.submitFilmRating(SubmitFilmRatingRequest().apply { UserSessionId = "U1"; Rating = FilmRating(film, 4) }).await()
        // The score is read back from the server after the submit, so 4 shows that the submitted
        // rating was stored.
        assertEquals(4, v1.getRatings(GetRatingsRequest().apply { UserSessionId = "U1"; FilmIdentifiers = listOf(film) }).await().FilmRatings!!.single().Score)
    }

    @Test
    fun theSignUpFormsClubsCinemasAndFieldsComeFromTheServer() {
        assertEquals(listOf("Garlerex Club"), v1.getLoyaltyClubs().await().map { it.Name })
        assertEquals(listOf("1", "2"), v1.getLoyaltyCinemas().await().map { it.ID })
        val fields = v1.getMemberFieldSettings().await()
        // One boolean expression checks three flags: Email must be required but not editable, and
        // Birthday must be displayed.
        assertTrue(fields.RequiredFields.Email && fields.DisplayFields.Birthday && !fields.EditFields.Email)
    }

    @Test
    fun aRefreshedTokenOpensTheMemberAndTheirWatchList() {
        // The password login goes through NewMobileApiImpl, not the loyalty clients, and its
        // loyaltyToken gives both the access token used next and the refresh token.
        val login = NewMobileApiImpl(stand.settings, stand.queue, stand.hmac, stand.dates)
            .authenticate(AuthenticateLoyaltyRequest.from(AuthenticateRequestPassword("alice", "secret1")), null).await().loyaltyToken!!
        assertEquals("Alice", v2.getLoyaltyMember(login.accessToken!!).await().firstName)
        // The watch list below uses the refreshed token, not the login token, so the list can only
        // be read if the refresh returned a working token.
        val refreshed = v2.refreshLoyaltyToken(RefreshLoyaltyTokenRequest(login.refreshToken!!)).await()
        assertEquals(listOf(Issuer.FACEBOOK), v2.getExternalIssuers().await().externalIssuers)

        val watchList = WatchListApiImpl(stand.settings, stand.hmac, stand.dates, stand.queue)
        val token = refreshed.accessToken!!
        assertEquals(listOf("HO00000003"), watchList.getWatchList(token).await().watchlist!!.map { it.filmId })
        // Adding one film and removing the other changes the list from HO00000003 to HO00000001,
        // which the final read confirms only if both writes took effect.
        watchList.postWatchList("HO00000001", token).await()
        watchList.deleteWatchList("HO00000003", token).await()
        assertEquals(listOf("HO00000001"), watchList.getWatchList(token).await().watchlist!!.map { it.filmId })
    }
}
