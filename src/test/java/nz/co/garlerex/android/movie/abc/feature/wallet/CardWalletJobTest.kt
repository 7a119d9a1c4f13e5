/*
 * Signs a member in, loads the member's card wallet through CardWalletViewModel and checks the one
 * saved card it shows. load starts the fetch. The test then idles the main looper every 5 ms while
 * state is 1, for at most 10 seconds, and requires state 2 with a single item whose title ends in
 * 4242.
 */
package nz.co.garlerex.android.movie.abc.feature.wallet

import android.os.Looper
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The signed-in member's saved cards. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class CardWalletJobTest {

    @get:Rule
    val app = StandInApp()

    @Test
    fun theMembersSavedCardIsShown() {
        app.anonymousSession()
        app.get<LoyaltyService>().loginLoyaltyMember("alice", "secret1").await()
        val model = app.get<CardWalletViewModel>()
        model.load()
        val end = System.currentTimeMillis() + 10_000
        // The loop ends when state leaves 1 or when 10 seconds pass; a timeout is caught by the
        // assertion below, not by an exception.
        while (model.state.get() == 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(2, model.state.get())
        assertTrue(model.items.single().title.endsWith("4242"))
    }
}
