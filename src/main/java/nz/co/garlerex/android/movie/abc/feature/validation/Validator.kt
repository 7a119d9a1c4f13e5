/*
 * Single check that takes any value and returns success or a message.
 */
package nz.co.garlerex.android.movie.abc.feature.validation

/**
 * Checks one value of a form field.
 */
interface Validator {
    fun validate(value: Any?): ValidationResult
}
