/*
 * Validates that a text field is filled in, failing only on null or empty input. The
 * required-field message is built once, at construction, with the field's resolved name.
 */
package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.commonvalidators

import androidx.annotation.StringRes
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.SynchronousValidationRule
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRuleImportance
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRuleResult

class StringRequiredValidationRule(@StringRes fieldNameRes: Int)
    : SynchronousValidationRule<String?>(ValidationRuleImportance.AFTER_FIRST_EDIT) {

    val stringResources: StringResources = Injection.getInjector().getInstance(StringResources::class.java)

    init {
        val fieldName = stringResources.getString(fieldNameRes)
        errorMessage = stringResources.getString(R.string.loyalty_signup_validation_field_required, fieldName)
    }

    /**
     * No trimming is done, so " " passes while null and "" fail.
     */
    override fun validate(value: String?): ValidationRuleResult {
        return ValidationRuleResult(!value.isNullOrEmpty(), errorMessage)
    }
}
