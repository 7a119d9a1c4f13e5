/*
 * Two settings that tell the form when a failing rule may show its message.
 */
package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation

/**
 * When a rule's failure is shown: ALWAYS from the start, AFTER_FIRST_EDIT only once the field has
 * been edited (before that the field is invalid without a message).
 */
enum class ValidationRuleImportance {
    ALWAYS,
    AFTER_FIRST_EDIT
}
