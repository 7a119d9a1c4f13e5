/*
 * Shrinks a character range of a spannable string to 14/16 of the surrounding text size.
 */
package nz.co.garlerex.android.movie.abc.ui.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan

@Suppress("ReplaceSingleLineLet")
fun SpannableString.applySmallerSize(range: IntRange?){
    // A null or empty range leaves the text unchanged. The inclusive IntRange becomes an exclusive
    // span end, so 2..5 spans indices 2 to 6.
    range?.let {
        if (range.count() > 0) {
            setSpan(
                RelativeSizeSpan(SMALLER_PRICE_TEXT_SIZE_MULTIPLIER),
                range.first,
                range.last + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}

private const val SMALLER_PRICE_TEXT_SIZE_MULTIPLIER = 14f / 16
