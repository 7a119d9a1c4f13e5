/*
 * Presence check: null, empty and whitespace-only text such as "  " all fail; other values are
 * tested by their toString.
 */
package nz.co.garlerex.android.movie.abc.feature.validation

/**
 * Fails for a missing or blank value.
 */
class RequiredStringValidator(private val errorMessage: String) : Validator {

    override fun validate(value: Any?): ValidationResult =
        if (value?.toString().isNullOrBlank()) ValidationResult.error(errorMessage) else ValidationResult.success()
}
