/*
 * Holds a text field's value: it seeds the value from a non-empty default, marks read-only values
 * with a leading non-breaking space, and exposes the input type, IME action and a focus listener
 * for the view to bind.
 */
package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory.FormField

/**
 * A form element which the user can use to input a character sequence.
 */

class StringEntryFormElement(hintText: String, formField: FormField, val maxLength: Int, defaultValue: String? = "") : FormElementImpl<String?>(1, hintText, formField) {

    companion object {
        const val empty = "\u00A0" // Non-breaking space put in front of the values of read-only fields
    }

    init {
        if (!defaultValue.isNullOrEmpty()) {
            input.set(defaultValue)
            input.notifyChange()
        }
        // This runs after the default is set, so a read-only default of "abc" becomes the marker
        // followed by "abc". The first-character check stops a value that already starts with the
        // marker from getting a second one.
        if (!isEditable.get()) {
            val inputValue = input.get()
            if (inputValue != null && !inputValue.isEmpty() && inputValue[0].toString() != empty) {
                input.set(empty + inputValue)
            }
        }
    }

    val inputType = formField.inputType
    var imeOption = EditorInfo.IME_ACTION_NEXT

    val onFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            if (!hasFocus) {
                onElementUnfocus()
            } else if (view is EditText) {
                view.setSelection(view.length())
            }
        }
    }
}
