package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.SellingTimeViewData

/**
 * Hears taps on the cards of the concession grid.
 */
interface ConcessionGridItemCallback {
    /** An available item was tapped. */
    fun onConcessionItemSelected(concession: PurchasableConcession, isLoyaltyMember: Boolean)

    /** The quantity badge of an item already in the order was tapped, to edit that selection. */
    fun onConcessionTextViewBadgeSelected(selection: Selection)

    /** An item that can't be bought at this time was tapped: show when it can be. */
    fun onRestrictedConcessionItemSelected(title: String, availabilityByDays: List<SellingTimeViewData>)

    /** The search box above the grid was tapped. */
    fun onEditTextClick()
}
