/*
 * Runs the watch list view model and repository against the test server. A member signs in, the
 * list loads, a film is added or refused, and calls still succeed after the server drops its
 * access tokens. signedIn() sets up the order that each test relies on: the watch list setting
 * turned on, an anonymous session, then the member login awaited, before the view model is fetched
 * from the app.
 */
package nz.co.garlerex.android.movie.abc.feature.watchlist

import cinemaserver.CinemaServer
import com.google.gson.JsonObject
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsStorage
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A signed-in member's watch list (alice keeps Winter Light on hers), and a film added to it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class WatchListJobTest {

    /**
     * Gives each test the app's objects through app.get and the running server through app.server.
     */
    @get:Rule
    val app = StandInApp()

    private fun signedIn(): WatchListViewModelImpl {
        // the cinema's setting that offers the watch list (the server's features allow it)
        app.get<SettingsStorage>().storeJsonSettings(JsonObject().apply { addProperty("vista_watchlistEnabled", true) }, false)
        // The anonymous session comes before the login, and the login is awaited so the view model
        // starts signed in.
        app.anonymousSession()
        app.get<LoyaltyService>().loginLoyaltyMember("alice", "secret1").await()
        return app.get<WatchListViewModelImpl>()
    }

    @Test
    fun theMembersWatchListIsShownAndAFilmAddedToItIsKept() {
        val viewModel = signedIn()
        // Skips loading states and empty lists and waits for the first successful, non-empty list.
        fun shown() = viewModel.watchList.filter { it.state == ResultStateSuccess && it.data!!.isNotEmpty() }.firstOrError().await().data!!
        val first = shown().single()
        assertEquals("HO00000003", first.filmId)
        assertEquals(WatchListViewData.ExtraInfoType.PrebookAvailable, first.extraInfoType)

        // Taken before the toggle so that the awaited message is the result of this add.
        val message = viewModel.message.firstOrError()
        viewModel.toggleWatchlistIcon(true, "HO00000001")
        assertEquals(WatchListOperationViewResult.WatchListAddSuccess, message.await())
        // Once the add succeeds, both the member's film and the new one show as bookmarked.
        assertEquals(setOf("HO00000003", "HO00000001"), shown().filter { it.isBookmarked }.map { it.filmId }.toSet())
    }

    @Test
    fun aFilmTheServerRefusesIsTakenOffTheListAgain() {
        val viewModel = signedIn()
        viewModel.watchList.filter { it.state == ResultStateSuccess && it.data!!.isNotEmpty() }.firstOrError().await()

        val message = viewModel.message.firstOrError()
        viewModel.toggleWatchlistIcon(true, "HO99999999")
        assertEquals(WatchListOperationViewResult.WatchListAddFail, message.await())
        // The repository's list is back to the one film the member started with.
        assertEquals(listOf("HO00000003"), app.get<WatchListRepository>().watchlist.blockingFirst().data)
    }

    @Test
    fun aFilmAddedOrRemovedOnceTheSessionHasExpiredStaysAsTheUserLeftIt() {
        val viewModel = signedIn()
        viewModel.watchList.filter { it.state == ResultStateSuccess && it.data!!.isNotEmpty() }.firstOrError().await()
        val repository = app.get<WatchListRepository>()
        // the launch's settings, which a new session is made with
        app.get<SettingsRepository>().emitSettings()
        // the server forgets the access token: the first call is refused and sent again with a new one
        fun expire() = (CinemaServer::class.java.getDeclaredField("accessTokens").apply { isAccessible = true }.get(app.server) as MutableMap<*, *>).clear()

        expire()
        repository.add("HO00000001").await()
        // The add still lands, in order after the existing film, even though the first call was
        // refused.
        assertEquals(listOf("HO00000003", "HO00000001"), repository.watchlist.blockingFirst().data)

        expire()
        repository.remove("HO00000001").await()
        // The removal also goes through after the token is dropped again.
        assertEquals(listOf("HO00000003"), repository.watchlist.blockingFirst().data)
    }
}
