/*
 * Shows no answer controls and always answers with an empty string, so the delete-labelled button
 * always sends.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltymessage.chooser

import nz.co.garlerex.android.movie.abc.R

/** A message that needs no answer: the member can only delete it (an empty answer). */
class NoneLoyaltyMessageChooserFragment : BaseMessageChooserFragment() {

    override val sendLabel = R.string.loyalty_messages_delete

    override fun setUpAnswer() = Unit

    override fun answer(): String = ""
}
