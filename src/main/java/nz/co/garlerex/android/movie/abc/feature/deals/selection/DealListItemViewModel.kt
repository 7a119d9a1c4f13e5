/*
 * Declares the bindable state of one deal card. bind attaches a suggested deal and a listener.
 * requestDetail then loads that deal and hands its item to the listener, with loading showing
 * while the load runs.
 */
package nz.co.garlerex.android.movie.abc.feature.deals.selection

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.feature.order.OrderSuggestedDeal

/**
 * One suggested deal card: what it is, how many are left, and whether the order already uses it.
 */
interface DealListItemViewModel {
    val title: ObservableField<String>
    val details: ObservableField<String>
    val imageUrl: ObservableField<String>
    val isAvailable: ObservableBoolean
    /** True while this deal's details are being loaded. */
    val loading: ObservableBoolean
    /** True when an item of the order is already bought through this deal. */
    val hasSelections: ObservableBoolean

    fun bind(suggestedDeal: OrderSuggestedDeal, selectionListener: DealSelectionListener)

    /** Loads the deal's item and hands it to the listener to be added at the deal price. */
    fun requestDetail()
}
