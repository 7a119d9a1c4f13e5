/*
 * Tests the member forms' validation with resources taken from the Robolectric application. Before
 * each test a StringResources instance is bound into the process-wide Guice injector, so code that
 * asks Injection.injector for it finds one. FormFieldBuilder produces a field whose rules a
 * StringEntryFormElement runs on forceValidation. The single-value rules are checked directly.
 * InputValidator keeps synchronous and asynchronous rules apart and hides messages until an edit.
 * The in-use rules accept the member's own value without calling the server.
 */
package nz.co.garlerex.android.movie.abc.feature.genericformbuilder

import android.app.Application
import com.google.inject.AbstractModule
import com.google.inject.Guice
import com.google.inject.Module
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.Fake
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.StringEntryFormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.AsynchronousValidationRule
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.InputValidator
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRuleImportance
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRuleResult
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationState
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.commonvalidators.ChoiceRequiredValidationRule
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.commonvalidators.DateRequiredValidationRule
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.commonvalidators.EmailFormatValidationRule
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.commonvalidators.PasswordMinimumLengthValidationRule
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.commonvalidators.StringRequiredValidationRule
import nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory.FormFieldBuilder
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.validators.EmailInUseValidationRule
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.validators.UsernameInUseValidationRule
import nz.co.garlerex.android.movie.abc.service.restloyalty.LoyaltyV1Api
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The member forms' validation: the common rules, when errors show, and a field's rule set. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValidationRulesTest {

    @Before
    fun strings() {
        // Built on the Robolectric application so that ids such as R.string.loyalty_signup_email
        // resolve to real strings.
        val strings = StringResources(RuntimeEnvironment.getApplication())
        // Replaces the global injector on every test. It holds only StringResources, so any other
        // binding must be added by the test itself, as the in-use test does.
        Injection.injector = Guice.createInjector(object : AbstractModule() {
            override fun configure() = bind(StringResources::class.java).toInstance(strings)
        })
    }

    @Test
    fun emailFieldOfTheSignUpFormReportsABadAddress() {
        // The required rule is added through addRequiredRule alongside addRequired(true). The
        // birthday test shows that without the required flag this rule is not kept.
        val email = FormFieldBuilder().addType("Email").addDisplayName(R.string.loyalty_signup_email).addRequired(true)
            .addRequiredRule(StringRequiredValidationRule(R.string.loyalty_signup_email)).addRule(EmailFormatValidationRule).build()
        val element = StringEntryFormElement("Email", email, 129, "ann@")
        // forceValidation reports the format rule's message at once, with no edit made: "ann@" has
        // no domain.
        assertEquals(ValidationState.Invalid(EmailFormatValidationRule.errorMessage), element.forceValidation().blockingGet())
    }

    @Test
    fun commonRules() {
        val name = StringRequiredValidationRule(R.string.loyalty_signup_given_name)
        // null and "" fail the required rule, but a single space passes, so the value is not
        // trimmed first.
        assertFalse(name.validate(null).isValid)
        assertFalse(name.validate("").isValid)
        assertTrue(name.validate(" ").isValid)
        val password = PasswordMinimumLengthValidationRule(8)
        // With a minimum of 8, seven characters fail and eight pass, so the bound is inclusive.
        assertFalse(password.validate("abcdefg").isValid)
        assertTrue(password.validate("abcdefgh").isValid)
        // An empty email passes the format rule. Emptiness is left to the required rule.
        assertTrue(EmailFormatValidationRule.validate("").isValid)
        assertFalse(EmailFormatValidationRule.validate("ann@").isValid)
        // Spaces around the address do not make it fail.
        assertTrue(EmailFormatValidationRule.validate(" ann@example.com ").isValid)
        val gender = ChoiceRequiredValidationRule(R.string.loyalty_signup_gender)
        // For the choice rule, the value 1 counts as no choice and 2 counts as a choice.
        assertFalse(gender.validate(1).isValid)
        assertTrue(gender.validate(2).isValid)
    }

    @Test
    fun aReadOnlyValueIsTheMembersOwnAndIsNotCheckedWithTheServer() {
        // The fake answers verifyNewLoyaltyMemberDetails with an error, so a call to it would fail
        // validation. server.names() records which methods were called.
        val server = Fake.of<LoyaltyV1Api>(mapOf("verifyNewLoyaltyMemberDetails" to Single.error<Any>(IllegalStateException("asked"))))
        val strings = Injection.injector.getInstance(StringResources::class.java)
        // Rebuilds the injector with the StringResources from setup plus the fake API, so the
        // in-use rules can obtain LoyaltyV1Api.
        Injection.injector = Guice.createInjector(Module { it.bind(StringResources::class.java).toInstance(strings); it.bind(LoyaltyV1Api::class.java).toInstance(server.instance) })
        // read-only, as the update form shows the member's user name: behind a no-break space
        val username = FormFieldBuilder().addType("Username").addRule(UsernameInUseValidationRule("alice")).build()
        // The rule is given the member's own user name, so the same value is valid without asking
        // the server.
        assertEquals(ValidationState.Valid, StringEntryFormElement("Username", username, 0, "alice").forceValidation().blockingGet())
        // The value carries the StringEntryFormElement.empty prefix that a read-only field shows.
        // The email rule still treats it as the member's own address.
        assertTrue(EmailInUseValidationRule("alice@example.com").validate(StringEntryFormElement.empty + "alice@example.com").blockingGet().isValid)
        // Neither check called any API method.
        assertEquals(emptyList<String>(), server.names())
    }

    @Test
    fun errorsWaitForTheFirstEditAndAsyncRulesRunLast() {
        val required = StringRequiredValidationRule(R.string.loyalty_signup_email)
        // An asynchronous rule that fails for one address only. Its message is the "in use" text
        // passed to the constructor.
        val inUse = object : AsynchronousValidationRule<String?>(ValidationRuleImportance.ALWAYS, "in use") {
            override fun validate(value: String?) = Single.just(ValidationRuleResult(value != "ann@example.com", errorMessage))
        }
        val validator = InputValidator<String?>(listOf(required, inUse))
        // Before any edit the failure carries a null message, so nothing is shown yet.
        assertEquals(ValidationState.Invalid(null), validator.validateSyncRules(""))
        validator.fieldHasBeenEdited = true
        // Once fieldHasBeenEdited is true, the same empty value reports the required rule's
        // message.
        assertEquals(ValidationState.Invalid(required.errorMessage), validator.validateSyncRules(""))
        // validateAsyncRules runs the asynchronous rule on its own and reports its message.
        assertEquals(ValidationState.Invalid("in use"), validator.validateAsyncRules("ann@example.com").blockingGet())
        assertEquals(ValidationState.Valid, validator.validateAsyncRules("bob@example.com").blockingGet())
    }

    @Test
    fun requiredRuleCountsOnlyForRequiredFieldsAndTakesThePickedDate() {
        fun birthday(required: Boolean) = FormFieldBuilder().addType("Birthday").addRequired(required)
            .addRequiredRule(DateRequiredValidationRule(R.string.loyalty_signup_birthday)).build()
        // Without addRequired(true), the rule given to addRequiredRule is dropped and the field
        // has no rules.
        assertTrue(birthday(false).validationRules.isEmpty())
        val validator = InputValidator<Any?>(birthday(true).validationRules).apply { fieldHasBeenEdited = true }
        assertFalse(validator.validateSyncRules(null) == ValidationState.Valid)
        // A picked DateTime satisfies the date rule, while null does not.
        assertEquals(ValidationState.Valid, validator.validateSyncRules(DateTime(2000, 1, 1, 0, 0)))
    }
}
