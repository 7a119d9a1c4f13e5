/*
 * Checks email syntax against Android's built-in address pattern and treats a null or empty value
 * as valid, so a separate rule must enforce presence. As an object it is one shared instance, and
 * its error message is read from resources once, on first access.
 */
package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.commonvalidators

import android.util.Patterns
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.SynchronousValidationRule
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRuleImportance
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRuleResult

object EmailFormatValidationRule : SynchronousValidationRule<String?>(ValidationRuleImportance.AFTER_FIRST_EDIT) {

    val stringResources: StringResources = Injection.getInjector().getInstance(StringResources::class.java)

    init {
        errorMessage = stringResources.getString(R.string.customer_details_validation_error_email_invalid)
    }

    override fun validate(email: String?): ValidationRuleResult {

        // Empty matches all
        val isValid = email.isNullOrEmpty() || Patterns.EMAIL_ADDRESS.matcher(email!!.trim()).matches()
        return ValidationRuleResult(isValid, errorMessage)
    }
}
