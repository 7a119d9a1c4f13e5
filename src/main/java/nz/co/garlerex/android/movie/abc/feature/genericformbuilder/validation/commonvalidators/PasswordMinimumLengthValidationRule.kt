/*
 * Checks that a password has at least a given number of characters. The same minimumLength is put
 * into the error message at construction and is used for the check.
 */
package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.commonvalidators

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.SynchronousValidationRule
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRuleImportance
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRuleResult

class PasswordMinimumLengthValidationRule(private val minimumLength: Int) : SynchronousValidationRule<String?>(ValidationRuleImportance.AFTER_FIRST_EDIT) {

    val stringResources: StringResources = Injection.getInjector().getInstance(StringResources::class.java)

    init {
        errorMessage = stringResources.getString(R.string.loyalty_signup_validation_error_password_length, minimumLength)
    }

    /**
     * Null fails, and length counts UTF-16 chars: with minimumLength 8, seven characters fail and
     * eight pass. Unlike the email and phone rules, empty input fails here.
     */
    override fun validate(value: String?): ValidationRuleResult = ValidationRuleResult(value != null && value.length >= minimumLength, errorMessage)
}
