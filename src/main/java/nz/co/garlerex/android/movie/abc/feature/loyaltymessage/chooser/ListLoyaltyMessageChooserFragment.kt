/*
 * Adds one radio button to the group for each response option of the selected message. It answers
 * with the checked button's text. When nothing is checked, answer() returns null and nothing is
 * sent.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltymessage.chooser

import android.view.View
import android.widget.RadioButton

/** Answers a loyalty message with one of the options the message offers. */
class ListLoyaltyMessageChooserFragment : BaseMessageChooserFragment() {

    override fun setUpAnswer() {
        choices.visibility = View.VISIBLE
        controller.selectedMessage?.ResponseOptions.orEmpty().forEachIndexed { index, option ->
            choices.addView(RadioButton(requireContext()).apply {
                // A generated id lets the RadioGroup track which button is checked. answer() finds
                // the checked button by checkedRadioButtonId.
                id = View.generateViewId()
                tag = index
                text = option
            })
        }
    }

    override fun answer(): String? =
        choices.findViewById<RadioButton>(choices.checkedRadioButtonId)?.text?.toString()
}
