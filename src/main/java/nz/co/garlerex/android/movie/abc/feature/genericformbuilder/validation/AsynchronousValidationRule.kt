package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation

import io.reactivex.Single

/**
 * Extend from this class to create an asynchronous validation rule.
 *
 * A validation rule which needs to be checked asynchronously (ie. will make network requests or access the
 * database to check if the input to the field is valid).
 * Asynchronous validation makes use of RxJava and provides results via the [ValidationRuleResult] class.
 *
 * @param T The type you want to validate. (Eg. String, Int, etc.)
 * @param ruleImportance A rule's importance type which describes when the rule should be checked.
 * @param errorMessage A message to display if the rule fails.
 */
abstract class AsynchronousValidationRule<in T>(ruleImportance: ValidationRuleImportance, errorMessage: String = ""): ValidationRule(ruleImportance, errorMessage) {
    /**
     * Returns a [ValidationRuleResult] wrapped in a [Single], which will be used to determine the
     * validation state of a particular field.
     *
     * @param value The value which should be checked.
     * @return A [ValidationRuleResult] which represents whether the value passed validation or not.
     */
    abstract fun validate(value: T): Single<ValidationRuleResult>
}
