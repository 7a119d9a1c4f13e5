/*
 * Declares what the pay-with-points controller reads and calls: an init step, a fixed list of
 * concessions, streams for state, balances, order total, errors and checkout results, and three
 * actions driven by user input.
 */
package nz.co.garlerex.android.movie.abc.feature.paywithpoints

import io.reactivex.Observable

/**
 * Interface for PayWithPoints ViewModel
 */
public interface PayWithPointsViewModel {
    public fun init()

    /**
     * The controller reads this list twice and pairs the items by index, so its order must stay
     * stable.
     */
    public val concessionsAvailableWithPoints: List<PayWithPointsConcessionItem>

    public val state: Observable<PayWithPointsState>

    public val availablePointsBalance: Observable<String>
    public val consumedPointsBalance: Observable<String>
    public val orderTotalCost: Observable<String>

    public val toggleError: Observable<Throwable>
    public val checkOutResult: Observable<Unit>
    public val checkOutError: Observable<Throwable>

    public fun toggleItemSelected(id: String)

    public fun resetPayWithPointsSelections()

    public fun checkOut()
}
