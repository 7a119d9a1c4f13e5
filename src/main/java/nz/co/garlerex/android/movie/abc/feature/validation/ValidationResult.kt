/*
 * success always returns the same shared instance, while each error builds a new one. Validity
 * depends only on whether a message is present.
 */
package nz.co.garlerex.android.movie.abc.feature.validation

/**
 * The outcome of a [Validator]: valid, or the message to show.
 */
class ValidationResult private constructor(val errorMessage: String?) {

    val isValid: Boolean
        get() = errorMessage == null

    companion object {
        private val SUCCESS = ValidationResult(null)

        fun success(): ValidationResult = SUCCESS

        fun error(errorMessage: String): ValidationResult = ValidationResult(errorMessage)
    }
}
