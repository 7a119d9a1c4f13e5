package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements

/**
 * A data class containing the input data for a multiple choice field.
 *
 * @param displayName The name to display for this choice.
 * @param obj The data encapsulated by this choice.
 */
data class MultiChoiceInputValue<out T>(val displayName: String, val obj: T)
