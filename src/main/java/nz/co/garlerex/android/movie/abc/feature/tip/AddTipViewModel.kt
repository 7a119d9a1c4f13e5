/*
 * Contract for the add-tip page. viewData drives the UI, and the select and set methods change the
 * chosen tip. submit sends that tip and reports through submittedResult, and removeTip is a
 * separate action.
 */
package nz.co.garlerex.android.movie.abc.feature.tip

import androidx.lifecycle.LiveData
import nz.co.garlerex.android.movie.abc.utils.LiveDataEvent
import nz.co.garlerex.android.movie.abc.utils.ResultState

/**
 * The add-a-tip page: preset percentages of the food and drink total, or a custom percentage or
 * amount, and sending the chosen tip with the order.
 */
interface AddTipViewModel {
    val viewData: LiveData<AddTipViewData>
    /** Loading, then success or error, of submit. */
    val submittedResult: LiveData<LiveDataEvent<ResultState>>

    fun selectOption(index: Int)
    fun setTipCustomPercent(percentage: Long)
    /** The amount is in currency units, e.g. 3.5. */
    fun setTipCustomAmount(amount: Double)
    /** Goes back to the preselected option. */
    fun resetTipSelection()
    fun submit()
    fun removeTip()
}
