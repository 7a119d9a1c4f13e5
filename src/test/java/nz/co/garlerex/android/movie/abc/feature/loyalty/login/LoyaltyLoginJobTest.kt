/*
 * Exercises loyalty sign-in through the login view model. signIn() opens an anonymous session and
 * configures the model. It subscribes to navigation, fills both fields and checks that the form is
 * valid. It then logs in, waits for the in-progress flag to drop and runs queued main-looper work
 * before returning the navigation events seen. The restart test builds a second injector over the
 * same application to see what a new start reads back from storage.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.login

import com.google.inject.Guice
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage
import nz.co.garlerex.android.movie.abc.dependencyinjection.VistaModule
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Signing in to the loyalty club from the login form. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class LoyaltyLoginJobTest {

    @get:Rule
    val app = StandInApp()

    private fun signIn(username: String, password: String): List<LoyaltyLoginNavigation> {
        app.anonymousSession()
        val model = app.get<LoyaltyLoginViewModel>()
        model.configure()
        // Subscribed before login so that the LoginFinished event is captured by the TestObserver.
        val navigation = model.navigation.test()
        model.username.set(username)
        model.password.set(password)
        assertTrue(model.isLoginFormValid.get())
        model.login()
        // Blocks until isLoginActivityInProgress emits false after the login call.
        model.isLoginActivityInProgress.filter { !it }.firstOrError().await()
        // Runs work posted to the main thread, such as the error toast read in the failure test,
        // before results are returned.
        ShadowLooper.idleMainLooper()
        return navigation.values()
    }

    @Test
    fun aMemberSignsInWithTheirPassword() {
        // A user name padded with spaces still signs in member M1001, and the form reports it as
        // valid.
        assertEquals(listOf(LoyaltyLoginNavigation.LoginFinished(true)), signIn(" alice ", "secret1"))
        val loyalty = app.get<LoyaltyService>()
        assertTrue(loyalty.isMemberLoggedIn())
        assertEquals("M1001", loyalty.getLoyaltyMember()!!.memberId)
    }

    @Test
    fun theLaunchValidatesItsSavedMemberAgainWhenTheAppStartsAgainSignedIn() {
        signIn("alice", "secret1")
        // the next start builds the app's services afresh over what the sign-in stored
        val restarted = Guice.createInjector(VistaModule(RuntimeEnvironment.getApplication()))
        val anonymousMemberId = app.get<LoyaltyMemberStorage>().getStoredAnonymousMemberId()
        // Over what the sign-in stored, the fresh repository's validateSavedMember(true) yields
        // the stored anonymous member's id.
        assertEquals(anonymousMemberId, restarted.getInstance(LoyaltyRepository::class.java).validateSavedMember(true).await().memberId)
    }

    @Test
    fun aWrongPasswordIsToldAsBadCredentials() {
        // A rejected password emits no navigation, leaves no member signed in and shows the
        // credentials-error toast.
        assertEquals(emptyList<LoyaltyLoginNavigation>(), signIn("alice", "wrong"))
        assertFalse(app.get<LoyaltyService>().isMemberLoggedIn())
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loyalty_login_credentials_error), ShadowToast.getTextOfLatestToast())
    }
}
