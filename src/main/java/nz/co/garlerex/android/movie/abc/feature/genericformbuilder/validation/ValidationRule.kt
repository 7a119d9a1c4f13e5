package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation

/**
 * Describes a validation rule which can be applied to an input value to ensure it is valid.
 *
 * @property ruleImportance A rule's importance type which describes when the rule should be checked.
 * @property errorMessage A message to display if the rule fails.
 */
abstract class ValidationRule(val ruleImportance: ValidationRuleImportance, var errorMessage: String)
