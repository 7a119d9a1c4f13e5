package nz.co.garlerex.android.movie.abc.feature.deals.selection

import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.deals.data.SimpleConcessionDeal

/**
 * Hears what the user does with the suggested deals of the concession pager.
 */
interface DealSelectionListener {
    /** A deal card was tapped (before any item of it is chosen). */
    fun onDealClicked()

    /** An item of a deal was chosen, to be added at the deal's price. */
    fun onDealSelected(purchasableConcession: PurchasableConcession, deal: SimpleConcessionDeal)
}
