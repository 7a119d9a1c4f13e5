/*
 * Checks a field's text against a regular expression.
 */
package nz.co.garlerex.android.movie.abc.feature.validation

import java.util.regex.Pattern

/**
 * Fails unless the whole value matches [pattern]; a missing value counts as empty.
 */
class RegexStringValidator(private val errorMessage: String, private val pattern: Pattern) : Validator {

    /**
     * matches needs the whole text to fit: with the pattern \d{4}, "1234" passes but "12345"
     * fails. Non-string values are tested by their toString.
     */
    override fun validate(value: Any?): ValidationResult =
        if (pattern.matcher(value?.toString().orEmpty()).matches()) ValidationResult.success()
        else ValidationResult.error(errorMessage)
}
