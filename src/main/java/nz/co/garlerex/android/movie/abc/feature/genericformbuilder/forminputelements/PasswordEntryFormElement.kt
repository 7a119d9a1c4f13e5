package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements

import android.view.View
import android.view.inputmethod.EditorInfo

import nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory.FormField

/**
 * A form element which the user can use to input a password (secure char sequence).
 */
class PasswordEntryFormElement(hintText: String,
                               formField: FormField,
                               val maxLength: Int) : FormElementImpl<String?>(0, hintText, formField) {

    /**
     * Read once at construction, so later changes to the form field are not picked up.
     */
    val showPasswordToggle: Boolean = formField.showPasswordToggle

    var imeOption: Int = EditorInfo.IME_ACTION_NEXT

    /**
     * Losing focus is the point at which the element reacts to finished input; gaining focus does
     * nothing here.
     */
    val onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) {
            onElementUnfocus()
        }
    }
}
