/*
 * The adapter hands this to the button and menu entry holders when it creates them.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

/** Told when a menu entry or the highlighted button of the loyalty details list is tapped. */
interface OnMenuEntryClickListener {
    fun onEntryClicked(item: LoyaltyDetailsItem)
}
