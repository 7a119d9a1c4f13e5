/*
 * Exercises the member hub and the update forms with the member already signed in by the @Before
 * step. enter() finds the first form element of a given type and sets its input, which lets each
 * test fill a form by field type. Each change is checked by signing in again and reading the
 * member the server now returns. The wrong-password case checks that the old password still works.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElement
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberDetailsViewModel
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword.UpdateMemberPasswordViewModel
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

/** The member hub, and from it updating the member's details and changing their password. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class LoyaltyMemberJobTest {

    @get:Rule
    val app = StandInApp()

    private val loyalty by lazy { app.get<LoyaltyService>() }

    @Before
    fun signIn() {
        app.anonymousSession()
        loyalty.loginLoyaltyMember("alice", "secret1").await()
    }

    private fun List<FormElement<*>>.enter(type: String, value: String) {
        // The cast lets a String be set on any element's ObservableField input. An input that is
        // not an ObservableField throws ClassCastException, and a missing type makes first throw
        // NoSuchElementException.
        @Suppress("UNCHECKED_CAST")
        (first { it.formField.type == type }.input as ObservableField<Any?>).set(value)
    }

    @Test
    fun theHubsRefreshLoadsTheMembersRewardsAndMessages() {
        // After the reload the service holds two member items and two messages.
        loyalty.reloadLoyaltyItems().await()
        assertEquals(2, loyalty.getLoyaltyMemberItems()?.all?.size)
        assertEquals(2, loyalty.getLoyaltyMemberMessages()?.size)
    }

    @Test
    fun updatedDetailsReachTheServer() {
        val model = app.get<UpdateMemberDetailsViewModel>()
        model.configure()
        // formElements is a stream that may emit an empty list first. Waiting for a non-empty list
        // means the form has been built before a field is set.
        model.formElements.filter { it.isNotEmpty() }.firstOrError().await().enter("MobilePhone", "021 555 0999")
        model.submitForm()
        model.submitSuccess.firstOrError().await()
        // Signing in again returns the details the server now holds, including the new phone
        // number.
        assertEquals("021 555 0999", loyalty.loginLoyaltyMember("alice", "secret1").await().mobilePhone)
    }

    @Test
    fun aChangedPasswordSignsTheMemberIn() {
        val model = app.get<UpdateMemberPasswordViewModel>()
        model.configure()
        // Here formElements is a plain list, ready after configure, unlike the details model's
        // stream.
        model.formElements.enter("OldPassword", "secret1")
        model.formElements.enter("Password", "secret22")
        model.submitForm()
        model.updatePasswordSuccess.firstOrError().await()
        assertEquals("M1001", loyalty.loginLoyaltyMember("alice", "secret22").await().memberId)
    }

    @Test
    fun aWrongOldPasswordChangesNothing() {
        val model = app.get<UpdateMemberPasswordViewModel>()
        model.configure()
        model.formElements.enter("OldPassword", "guess")
        model.formElements.enter("Password", "secret22")
        model.submitForm()
        // The error stream carries a non-empty message, and the original password still signs the
        // member in.
        assertTrue(model.updatePasswordError.firstOrError().await().isNotEmpty())
        assertEquals("M1001", loyalty.loginLoyaltyMember("alice", "secret1").await().memberId)
    }
}
