package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation

import io.reactivex.Single

/**
 * Provides a means of validating any value according to a set of validation rules.
 *
 * @param T The type of the value which needs to be checked.
 * @property fieldHasBeenEdited Whether the field has been edited yet.
 */
class InputValidator<in T>(validationRules: List<ValidationRule>) {
    private val synchronousRules = mutableListOf<SynchronousValidationRule<T>>()
    private val asynchronousRules = mutableListOf<AsynchronousValidationRule<T>>()

    var fieldHasBeenEdited = false

    init {
        validationRules.forEach {
            if (it is SynchronousValidationRule<*>) {
                // Unchecked cast: the element type is erased, so a rule for another type only
                // fails when validate is called.
                synchronousRules.add(it as SynchronousValidationRule<T>)
            } else if(it is AsynchronousValidationRule<*>) {
                asynchronousRules.add(it as AsynchronousValidationRule<T>)
            }
        }
    }

    /**
     * Validates synchronous rules and returns a validation state after the first synchronous rule
     * fails (synchronous rules are checked before asynchronous).
     *
     * @param value The value which needs to be validated.
     * @return a [ValidationState] depending on whether one of the [ValidationRule]s failed. If no
     * problems are found (all rules pass) then returns [ValidationState.Valid].
     */
    fun validateSyncRules(value: T): ValidationState {
        synchronousRules.forEach {
            val result: ValidationRuleResult = it.validate(value)
            if (!result.isValid) {
                // An AFTER_FIRST_EDIT failure before the first edit stops the loop as invalid with
                // no message, so later rules go unchecked.
                if (it.ruleImportance == ValidationRuleImportance.AFTER_FIRST_EDIT && !fieldHasBeenEdited) {
                    return ValidationState.Invalid(null) // Don't show the user an error yet.
                }
                return ValidationState.Invalid(result.validationMessage) // Return the first invalid result.
            }
        }
        return ValidationState.Valid // If we haven't returned invalid at this point then the value passed all synchronous checks. Synchronous checks finished.
    }

    fun validateAsyncRules(value: T): Single<ValidationState> {
        if (asynchronousRules.isEmpty()) {
            // Single.zip needs at least one source, so the empty case returns Valid directly.
            return Single.just<ValidationState>(ValidationState.Valid)
        }

        // All rules are started together; a failing Single fails the whole zipped result instead
        // of giving Invalid.
        val asyncValidationRuleResultList = asynchronousRules.map { asynchronousRule -> asynchronousRule.validate(value) }
        return Single.zip(asyncValidationRuleResultList) { validationResults -> validationResults.map { it as ValidationRuleResult } }
                .map { resultList -> resultList.find { result -> !result.isValid } ?: resultList.last() } // Find the first invalid result or, if all are valid, use the last.
                .map { result ->
                    when (result.isValid) {
                        // Only reached when every result is valid, since the last result is used
                        // only then.
                        true -> ValidationState.Valid
                        false -> ValidationState.Invalid(result.validationMessage)
                    }
                }
    }
}
