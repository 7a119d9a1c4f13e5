/*
 * Small extension helpers: a visibility check and setter for any View, and one that styles a
 * reward Chip from the theme and sets its remaining-count text.
 */
package nz.co.garlerex.android.movie.abc.ui.views

import android.util.TypedValue
import android.view.View

import com.google.android.material.chip.Chip

import nz.co.garlerex.android.movie.abc.R

/**
 * True only for VISIBLE; both INVISIBLE and GONE read as false.
 */
val View.isVisible
    get() = visibility == View.VISIBLE

/** Set the View's visibility to [View.VISIBLE] if [visible] is `true`, [View.GONE] otherwise. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun Chip.setRewardItemRemainingText(remainingCount: Int?) {
    val value = TypedValue()
    // Resolving the theme attribute lets the chip background follow whichever theme the chip's
    // context uses.
    this.context.theme.resolveAttribute(R.attr.RewardQuantityRemainingColor, value, true)
    setChipBackgroundColorResource(value.resourceId)
    text = resources.getString(R.string.number_of_item_remaining, remainingCount)
}
