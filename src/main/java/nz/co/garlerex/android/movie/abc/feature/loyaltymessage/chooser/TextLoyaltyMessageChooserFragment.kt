/*
 * Shows the text input with the inputType chosen by the subclass and answers with the trimmed
 * text. Blank or whitespace-only input gives null, so send does nothing.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltymessage.chooser

import android.text.InputType
import android.view.View

/** Answers a loyalty message with free text. */
open class TextLoyaltyMessageChooserFragment : BaseMessageChooserFragment() {

    protected open val inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE

    override fun setUpAnswer() {
        input.visibility = View.VISIBLE
        input.inputType = inputType
    }

    override fun answer(): String? = input.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
}
