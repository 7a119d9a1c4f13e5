package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation

/**
 * Extend from this class to create a synchronous validation rule.
 *
 * A validation rule which can be checked synchronously (ie. can be checked on the spot with no network
 * requests or database queries). Synchronous validation returns results via the [ValidationRuleResult] class.
 *
 * @param T The type you want to validate. (Eg. String, Int, etc.)
 * @param ruleImportance A rule's importance type which describes when the rule should be checked.
 * @param errorMessage A message to display if the rule fails.
 */
abstract class SynchronousValidationRule<in T>(ruleImportance: ValidationRuleImportance, errorMessage: String = ""): ValidationRule(ruleImportance, errorMessage) {
    /**
     * Returns a [ValidationRuleResult], which will be used to determine the validation state of a particular field.
     *
     * @param value The value which should be checked.
     * @return A [ValidationRuleResult] which represents whether the value passed validation or not.
     */
    abstract fun validate(value: T): ValidationRuleResult
}
