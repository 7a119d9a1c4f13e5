package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation

/**
 * Returned from the [SynchronousValidationRule.validate] and the [AsynchronousValidationRule.validate]
 * functions.
 *
 * @property isValid Indicates whether or not the text in the input field should be considered valid.
 * @property validationMessage A message which describes the error encountered by the [InputValidator].
 */
data class ValidationRuleResult(val isValid: Boolean, val validationMessage: String)
