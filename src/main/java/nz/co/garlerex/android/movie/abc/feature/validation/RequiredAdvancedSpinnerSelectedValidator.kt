/*
 * Passes a value only when its integer form is 2 or more; anything lower yields an error carrying
 * errorMessage.
 */
package nz.co.garlerex.android.movie.abc.feature.validation

class RequiredAdvancedSpinnerSelectedValidator(private val errorMessage: String) : Validator {

    override fun validate(value: Any?): ValidationResult {
        return validate((value as Number).toInt())
    }

    fun validate(value: Int): ValidationResult {
        return if (value < 2) ValidationResult.error(errorMessage) else ValidationResult.success()
    }
}
