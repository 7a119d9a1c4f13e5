package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements

import nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory.FormField

/**
 * A form element which uses multiple choice inputs (ie. a dropdown) to let the user select one
 * of a given range of input values.
 */
class MultiChoiceFormElement<out T : Any>(hintText: String,
                                          val prompt: String,
                                          formField: FormField,
                                          choices: List<MultiChoiceInputValue<T>>,
                                          initialChoiceDisplayIndex: Int? = null)
    : FormElementImpl<Int>(3, hintText, formField) {

    /**
     * Display order matches choice order, so an entry's position plus 2 is the stored input value.
     */
    val entries = choices.map { it.displayName }
    /**
     * A single choice is preselected in init, so the dropdown is only worth showing for two or
     * more.
     */
    val shouldDisplay = choices.size > 1

    private val choices: List<MultiChoiceInputValue<T>> = choices

    init {
        // The input value is the choice index offset by 2.
        if (choices.size == 1) {
            // Index 0 offset by 2; the lone choice is selected without user interaction.
            input.set(2)
        } else {
            // With no initial index the input is 0, which maps to index -2 and so to no choice;
            // index 1 becomes 3.
            input.set(initialChoiceDisplayIndex?.plus(2) ?: 0)
        }
    }

    val choice: T?
        get() {
            // Throws if the input was never set; any value below 2 or past the last choice yields
            // null via getOrNull.
            val index = input.get()!! - 2
            return choices.getOrNull(index)?.obj
        }
}
