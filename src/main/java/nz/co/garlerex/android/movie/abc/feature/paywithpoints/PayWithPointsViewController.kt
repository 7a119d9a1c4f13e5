/*
 * Contract between the pay-with-points page and its logic. It exposes bound text for points and
 * total, and it takes the page's clicks and back press.
 */
package nz.co.garlerex.android.movie.abc.feature.paywithpoints

import nz.co.garlerex.android.movie.abc.observables.ObservableField

/**
 * Binds the pay-with-points view model to its page.
 */
interface PayWithPointsViewController {
    /**
     * Formatted text for display, not numbers to calculate with.
     */
    val availablePoints: ObservableField<String>
    val remainingPoints: ObservableField<String>
    val orderTotalCost: ObservableField<String>

    /** setViewModel comes first. */
    fun setViewModel(viewModel: PayWithPointsViewModel)
    fun initialize(view: PayWithPointsView)
    fun cleanup()
    fun onBackPressed()
    fun onCheckoutClicked()
    fun onItemClick(idString: String)
}
