/*
 * Couples an ObservableField with a list of validators and an optional field for showing the
 * error.
 */
package nz.co.garlerex.android.movie.abc.feature.validation

import androidx.databinding.ObservableField

/**
 * An observable form value with validators. [validate] shows the first failing validator's
 * message in [errorDisplay] (null when all pass). Once [validateOnChange] is switched on, the
 * value is validated at once and again on every change.
 */
class ValidatedObservableField<T> : ObservableField<T>() {

    val validators: MutableList<Validator> = mutableListOf()

    var errorDisplay: ObservableField<String>? = null

    var validateOnChange: Boolean = false
        set(value) {
            field = value
            // Turning it on shows the current value's error at once; turning it off leaves the
            // last error shown.
            if (value) {
                validate()
            }
        }

    /** The new value's error is shown before the change is told, so listeners read them together. */
    override fun set(value: T?) {
        if (validateOnChange) {
            validate(value)
        }
        super.set(value)
    }

    /**
     * True when every validator accepts the current value.
     */
    fun validate(): Boolean = validate(get())

    private fun validate(value: T?): Boolean {
        // The sequence is lazy, so validators after the first failure are never called. With
        // [required, regex] and a blank value, only the required message shows.
        val error = validators.asSequence()
            .map { it.validate(value) }
            .firstOrNull { !it.isValid }
            ?.errorMessage
        // With no errorDisplay the result is still returned, and with no validators it is true.
        errorDisplay?.set(error)
        return error == null
    }
}
