/*
 * Reuses the free-text page with the keyboard limited to decimal numbers. The answer is still the
 * trimmed text.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltymessage.chooser

import android.text.InputType

/** Answers a loyalty message with a number. */
class NumberLoyaltyMessageChooserFragment : TextLoyaltyMessageChooserFragment() {
    override val inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
}
