/*
 * Runs the app's input rules under Robolectric: the phone and email checks, and
 * ValidatedObservableField with its validator list writing an error message into a bound field. It
 * also covers the advanced-spinner requirement and the two-decimal input filter.
 */
package nz.co.garlerex.android.movie.abc.validation

import android.app.Application
import android.text.SpannableStringBuilder
import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.feature.validation.RegexStringValidator
import nz.co.garlerex.android.movie.abc.feature.validation.RequiredAdvancedSpinnerSelectedValidator
import nz.co.garlerex.android.movie.abc.feature.validation.RequiredStringValidator
import nz.co.garlerex.android.movie.abc.feature.validation.ValidatedObservableField
import nz.co.garlerex.android.movie.abc.utils.DecimalDigitsInputFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.regex.Pattern

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormValidationTest {

    @Test
    fun phoneAndEmailFormats() {
        // Spaces, a leading plus, brackets and dashes are accepted; too few digits or a letter
        // fails.
        assertTrue(PhoneNumberValidator.isValid("+64 (21) 555-0123"))
        assertFalse(PhoneNumberValidator.isValid("555-12"))
        assertFalse(PhoneNumberValidator.isValid("021 555 01x3"))
        assertTrue(EmailFieldValidator.isValid("ann@example.com"))
        assertFalse(EmailFieldValidator.isValid("ann@"))
    }

    @Test
    fun fieldShowsTheFirstFailingValidatorOnceSwitchedOn() {
        val error = ObservableField<String>()
        val email = ValidatedObservableField<String>().apply {
            errorDisplay = error
            validators.add(RequiredStringValidator("required"))
            validators.add(RegexStringValidator("invalid", Pattern.compile("[^@]+@[^@]+")))
        }
        email.set("x")
        // While validateOnChange is off, nothing is written to the error field.
        assertNull(error.get())
        email.validateOnChange = true
        // Switching it on validates the current "x" at once: the required check passes and the
        // regex fails.
        assertEquals("invalid", error.get())
        email.set(" ")
        // A blank value fails the first validator, and the first failure is the one shown.
        assertEquals("required", error.get())
        email.set("ann@example.com")
        // A value that passes every validator clears the error to null.
        assertNull(error.get())
        // Spinner positions 0 and 1 are placeholders.
        assertFalse(RequiredAdvancedSpinnerSelectedValidator("pick one").validate(1).isValid)
        assertTrue(RequiredAdvancedSpinnerSelectedValidator("pick one").validate(2).isValid)
    }

    @Test
    fun amountsKeepTwoDecimals() {
        val filter = DecimalDigitsInputFilter(digitsAfterZero = 2)
        val text = SpannableStringBuilder("12.3")
        // InputFilter's contract is that null keeps the typed text and "" drops it. Typing 4 after
        // "12.3" makes 12.34, which has two decimals, so it is kept.
        assertNull(filter.filter("4", 0, 1, text, 4, 4))
        // A 5 typed at the end of 12.34 would make three decimals, so it is dropped.
        assertEquals("", filter.filter("5", 0, 1, SpannableStringBuilder("12.34"), 5, 5))
    }
}
