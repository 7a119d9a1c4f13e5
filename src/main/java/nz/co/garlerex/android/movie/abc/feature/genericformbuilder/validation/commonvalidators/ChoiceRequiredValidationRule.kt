/*
 * Validates a numeric choice field, passing only when a non-null value greater than one is set. It
 * builds its required-field error text once, at construction, from the field name's string
 * resource and the injected string resources.
 */
package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.commonvalidators

import androidx.annotation.StringRes
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.SynchronousValidationRule
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRuleImportance
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRuleResult

class ChoiceRequiredValidationRule(@StringRes fieldNameRes: Int)
    : SynchronousValidationRule<Int?>(ValidationRuleImportance.AFTER_FIRST_EDIT) {

    /**
     * Fetched from the global injector during construction. It is declared above the init block,
     * so it is already set when that block runs, because initializers run in declaration order.
     */
    val stringResources: StringResources = Injection.getInjector().getInstance(StringResources::class.java)

    init {
        val fieldName = stringResources.getString(fieldNameRes)
        errorMessage = stringResources.getString(R.string.loyalty_signup_validation_field_required, fieldName)
    }

    /**
     * Example: null, 0 and 1 all fail, and 2 passes. The same prebuilt errorMessage comes back
     * with every result, pass or fail.
     */
    override fun validate(value: Int?): ValidationRuleResult {
        // check its greater than one
        val result = value != null && value > 1
        return ValidationRuleResult(result, errorMessage)
    }
}
