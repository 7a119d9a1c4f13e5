package nz.co.garlerex.android.movie.abc.feature.loyalty.signup

import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElement
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginNavigation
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

/** The sign-up form, built from the server's field settings, creates a member and signs them in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class LoyaltySignupJobTest {

    /**
     * JUnit applies the rule to every test. Each test reaches the app's objects through app.get.
     */
    @get:Rule
    val app = StandInApp()

    /** The loaded form, filled in as a new member would, with the given user name. */
    private fun filledForm(username: String): Pair<LoyaltySignupFormViewModel, List<FormElement<*>>> {
        // The session is opened before the view model is fetched, so the form loads inside it.
        app.anonymousSession()
        val model = app.get<LoyaltySignupFormViewModel>()
        model.configure()
        // getFormElements can first emit an empty list, so the test waits for the first list that
        // has fields.
        val elements = model.getFormElements().filter { it.isNotEmpty() }.firstOrError().await()
        val answers = mapOf("FirstName" to "Carol", "LastName" to "Day", "Email" to "carol@example.com",
            "Username" to username, "Password" to "Secret123")
        // Only the fields whose formField.type has an entry in answers get a value. Any other
        // field keeps what the form gave it.
        for (element in elements) {
            // The element's input is declared with a generic type, so it is cast to
            // ObservableField<Any?> before a String is set on it.
            @Suppress("UNCHECKED_CAST")
            answers[element.formField.type]?.let { (element.input as ObservableField<Any?>).set(it) }
        }
        model.getTermsAndConditionsChecked().set(true)
        return model to elements
    }

    @Test
    fun aNewMemberSignsUpAndIsSignedIn() {
        val (model, _) = filledForm("carol")
        model.onButtonClick()
        // Creating the member signs it in: the navigation is LoginFinished(true).
        assertEquals(LoyaltyLoginNavigation.LoginFinished(true), model.getNavigation().firstOrError().await())
        // The names and email typed into the form reach the stored member.
        val member = app.get<LoyaltyService>().getLoyaltyMember()!!
        assertEquals("Carol" to "carol@example.com", member.firstName to member.email)
    }

    @Test
    fun aUserNameInUseStopsTheSignUpAtItsField() {
        val (model, elements) = filledForm("bob")
        // The test subscribes before pressing the button, so any navigation the click causes is
        // counted.
        val navigation = model.getNavigation().test()
        model.onButtonClick()
        // The first error points at the Username field's position in the same list the form was
        // filled from.
        assertEquals(elements.indexOfFirst { it.formField.type == "Username" }, model.getFirstErrorElement().firstOrError().await())
        assertEquals(0, navigation.valueCount())
        assertFalse(app.get<LoyaltyService>().isMemberLoggedIn())
    }
}
