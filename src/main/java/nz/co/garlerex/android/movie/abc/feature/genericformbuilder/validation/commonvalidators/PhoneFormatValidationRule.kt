/*
 * Checks phone number format by handing non-empty input to PhoneNumberValidator, and treats a null
 * or empty value as valid. As an object it is one shared instance, and its error message is read
 * from resources once, on first access.
 */
package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.commonvalidators

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.SynchronousValidationRule
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRuleImportance
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRuleResult
import nz.co.garlerex.android.movie.abc.validation.PhoneNumberValidator

object PhoneFormatValidationRule : SynchronousValidationRule<String?>(ValidationRuleImportance.AFTER_FIRST_EDIT) {

    val stringResources: StringResources = Injection.getInjector().getInstance(StringResources::class.java)

    init {
        errorMessage = stringResources.getString(R.string.customer_details_validation_error_phone_invalid)
    }

    /**
     * Null and "" pass without calling the validator, so this rule is paired with a required rule
     * when a phone number is mandatory. Other input reaches the validator untrimmed.
     */
    override fun validate(value: String?): ValidationRuleResult {

        // Empty matches all
        val isValid = value.isNullOrEmpty() || PhoneNumberValidator.isValid(value!!)
        return ValidationRuleResult(isValid, errorMessage)
    }
}
