/*
 * Validates that a date field has been filled in, failing only on null. The required-field message
 * is formatted once, at construction, with the field's resolved name, and the rule is registered
 * with AFTER_FIRST_EDIT importance.
 */
package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.commonvalidators

import androidx.annotation.StringRes
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.SynchronousValidationRule
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRuleImportance
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRuleResult
import org.joda.time.DateTime

class DateRequiredValidationRule(@StringRes fieldNameRes: Int)
    : SynchronousValidationRule<DateTime?>(ValidationRuleImportance.AFTER_FIRST_EDIT) {

    val stringResources: StringResources = Injection.getInjector().getInstance(StringResources::class.java)

    init {
        // The name is turned into text first so it can be put into the shared required-field
        // message.
        val fieldName = stringResources.getString(fieldNameRes)
        errorMessage = stringResources.getString(R.string.loyalty_signup_validation_field_required, fieldName)
    }

    /**
     * Any non-null DateTime passes, whatever its value.
     */
    override fun validate(date: DateTime?): ValidationRuleResult {
        return ValidationRuleResult(date != null, errorMessage)
    }
}
