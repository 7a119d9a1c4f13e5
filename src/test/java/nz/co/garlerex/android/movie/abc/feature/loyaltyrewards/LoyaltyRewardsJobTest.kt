package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The signed-in member's rewards, and going to use one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class LoyaltyRewardsJobTest {

    @get:Rule
    val app = StandInApp()

    @Before
    fun signIn() {
        app.anonymousSession()
        // Every test here needs a signed-in member, and await blocks until the login has finished.
        app.get<LoyaltyService>().loginLoyaltyMember("alice", "secret1").await()
    }

    @Test
    fun theMembersRewardsAreListedWithWhatIsLeft() {
        val model = app.get<LoyaltyRewardsViewModel>()
        model.refresh()
        // rewards can emit before any data arrives, so the test waits for the first emission that
        // has data.
        val rewards = model.rewards.filter { it.data != null }.firstOrError().await().data!!
        assertEquals(listOf("Free popcorn", "Member ticket"), rewards.map { it.title })
        // both under the quantity threshold of 5: the one left first
        assertEquals(listOf(1, 4), rewards.map { it.numberOfItemsRemaining })
    }

    @Test
    fun aTicketRewardIsUsedFromTheCinemaList() {
        val model = app.get<LoyaltyRewardDetailsViewModel>()
        // The rewards list is refreshed before start("R10"). The details view model is taken from
        // the app before that refresh.
        app.get<LoyaltyRewardsViewModel>().refresh()
        model.start("R10")
        val details = model.loyaltyDetailsData.filter { it.data != null }.firstOrError().await().data!!
        assertEquals(LoyaltyRewardType.TICKET_TYPE, details.type)
        // The test subscribes before selectAction so that the navigation it causes is recorded.
        val navigation = model.navigation.test()
        model.selectAction()
        // Choosing the ticket reward's action navigates exactly once, to OpenCinema.
        assertEquals(listOf(LoyaltyRewardDetailsNavigation.OpenCinema), navigation.values())
        assertTrue(details.actionText.isNotEmpty())
    }
}
