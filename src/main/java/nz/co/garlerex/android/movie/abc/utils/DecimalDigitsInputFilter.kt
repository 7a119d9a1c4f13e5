/*
 * Limits decimal places in a text field by checking the text an edit would produce.
 */
package nz.co.garlerex.android.movie.abc.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Rejects an edit that would leave more than [digitsAfterZero] digits after the decimal point.
 */
class DecimalDigitsInputFilter(private val digitsAfterZero: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Example with 2 digits: typing 5 into 12.34 gives 12.345, which is refused.
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        val point = result.indexOf('.')
        // Empty drops the typed text and null keeps it; only the first point is counted.
        return if (point >= 0 && result.length - point - 1 > digitsAfterZero) "" else null
    }
}
