package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation

/**
 * A sealed class representing the possible states the field can be in with regards to validation.
 */
sealed class ValidationState {
    object Valid : ValidationState()
    /**
     * Not produced by InputValidator; a caller can set it while validateAsyncRules is pending.
     */
    object Validating : ValidationState()

    /**
     * @property errorMessage The error message describing the issue with the contents of the field.
     *
     * If the field has just been opened, this will be null (as the user doesn't need an error
     * message straight away, but the field is still invalid as there is nothing entered by them).
     */
    data class Invalid(val errorMessage: String?) : ValidationState()
}
