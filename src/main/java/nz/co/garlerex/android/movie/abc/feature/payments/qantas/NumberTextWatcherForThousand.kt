/*
 * Reformats the digits in an EditText with comma thousand separators after each edit, so 1234567
 * becomes 1,234,567.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.qantas

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.util.Locale

class NumberTextWatcherForThousand(private val editText: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(view: Editable) {
        // The watcher detaches itself around setText so that its own change does not trigger it
        // again. Text that won't parse as a Long, such as empty input or a lone sign, stays as
        // typed.
        editText.removeTextChangedListener(this)
        try {
            var plainString = view.toString().replace(",", "")
            val longVal = plainString.toLong()
            val formattedString = String.format(Locale.US, "%,d", longVal)
            editText.setText(formattedString)
        } catch (nfE: NumberFormatException) {
            // do nothing
        }
        editText.addTextChangedListener(this)
    }

}
