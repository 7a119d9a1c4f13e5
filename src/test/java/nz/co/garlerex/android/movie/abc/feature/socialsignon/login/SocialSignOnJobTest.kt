/*
 * Checks SocialSignOnViewModel in an anonymous session: which sign-in methods it offers, and what
 * signIn does for an external issuer that is not set up compared with loyalty. The test subscribes
 * to navigation and externalLoginError before any signIn call so every emission is recorded. It
 * then checks that the external attempt gave one error, that loyalty gave one navigation to the
 * sign-in page, and that no member ended up logged in.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.login

import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginNavigation
import nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnViewModel
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.SignInMethod
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The sign-in choices are the server's external issuers that are set up on the device, and loyalty.
 * Facebook here is a stand-in that is never set up and never signs anyone in: it is not offered, and
 * without its token the app shows its error and signs no one in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class SocialSignOnJobTest {

    @get:Rule
    val app = StandInApp()

    @Test
    fun facebookIsNotSetUpSoOnlyLoyaltySignsIn() {
        app.anonymousSession()
        val model = app.get<SocialSignOnViewModel>()
        assertEquals(listOf(SignInMethod.LOYALTY), model.signInMethods.await())
        val navigation = model.navigation.test()
        val errors = model.externalLoginError.test()

        // The null second argument passes no token, so this attempt ends in an error and no
        // navigation.
        model.signIn(SignInMethod.FACEBOOK, null)
        // Loyalty does not sign in here; it only navigates to the loyalty sign-in page.
        model.signIn(SignInMethod.LOYALTY, null)

        assertEquals(1, errors.valueCount())
        assertEquals(listOf(LoyaltyLoginNavigation.NavSignInPage), navigation.values())
        assertFalse(app.get<LoyaltyService>().isMemberLoggedIn())
    }
}
