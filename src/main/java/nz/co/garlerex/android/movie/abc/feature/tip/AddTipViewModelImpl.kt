/*
 * Works out a tip as a share of the food-and-drink total, stores it in the shared order state and
 * publishes formatted screen state. On creation it zeroes the order's tip and reads the order and
 * concession totals once. It then loads the cinema's tip options on the io scheduler and selects
 * the option flagged as default. Every tip change, whether from a preset option, a custom percent
 * or a custom amount, goes through updateViewData. That method rounds the tip to cents, writes
 * orderState.tipInCents and posts a copy of the view data. submit sends the current cent amount
 * and reports loading, success or error through submittedResult.
 */
package nz.co.garlerex.android.movie.abc.feature.tip

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import kotlin.math.roundToLong

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.executor.RxExecutors
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.utils.LiveDataEvent
import nz.co.garlerex.android.movie.abc.utils.ResultState
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ResultStateIdle
import nz.co.garlerex.android.movie.abc.utils.ResultStateLoading
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import nz.co.garlerex.android.movie.abc.utils.orZero

import io.reactivex.rxkotlin.plusAssign
import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable

class AddTipViewModelImpl @Inject constructor(
    executors: RxExecutors,
    private val addTipService: AddTipService,
    private val orderState: OrderState,
    private val currencyFormatter: CurrencyDisplayFormatter,
    private val stringResources: StringResources
) : ViewModel(), AddTipViewModel {

    private val compositeDisposable = CompositeDisposable()

    /**
     * selectOption reads this list by index, so the list is assigned before the first selectOption
     * call.
     */
    private var _tipValues: List<TipValue> = listOf()

    /**
     * Stays null until the options load, so resetTipSelection does nothing before then. It holds
     * -1 when no option is flagged as default.
     */
    private var _defaultOptionIndex: Int? = null

    /**
     * These totals are read from orderState only in init.
     */
    private var _orderTotalInCents: Long = 0L
    private var _foodAndDrinkTotalInCents: Long = 0L
    /**
     * The last rounded tip, which is the amount submit sends.
     */
    private var _tipTotalInCents: Long = 0L

    private var _viewData: AddTipViewData = AddTipViewData()
    override val viewData: MutableLiveData<AddTipViewData> = MutableLiveData(_viewData)

    override val submittedResult = MutableLiveData<LiveDataEvent<ResultState>>(LiveDataEvent(ResultStateIdle))

    init {
        // The order carries no tip until an option is selected.
        orderState.tipInCents = 0L

        _orderTotalInCents = orderState.orderTotalInCentsIncludingFee
        _foodAndDrinkTotalInCents = orderState.selectedConcessions.getTotalCostInCents().toLong()

        // No observeOn is applied, so these callbacks run off the main thread, which is why
        // LiveData is updated with postValue.
        compositeDisposable += addTipService.getTipValues(orderState.cinemaId)
            .subscribeOn(executors.io)
            .subscribe({
                val (tipDisplayOptions, defaultOptionIndex) = getTipOptionsDisplay(it)

                _tipValues = it
                _defaultOptionIndex = defaultOptionIndex
                // Builds fresh view data rather than a copy, then selectOption fills in the tip
                // fields.
                _viewData = AddTipViewData(
                    tipOptions = tipDisplayOptions,
                    foodAndDrinkTotal = formatCurrency(_foodAndDrinkTotalInCents),
                    currencySymbol = currencyFormatter.getCurrencySymbol(orderState.selectedSession?.cinema?.currencyCode)
                )
                selectOption(defaultOptionIndex)
            }, {
                Timber.e(it)
            })
    }

    override fun selectOption(index: Int) {
        val tipPercent = _tipValues.getOrNull(index)?.value.orZero()
        // Percent of a total in cents, divided down to a currency amount
        val tipTotal = (tipPercent * _foodAndDrinkTotalInCents) / 10_000.0
        // Example: option 15 with a 2000-cent food total gives 3.0, which updateViewData turns
        // into 300 cents. The custom percent is passed as null.
        updateViewData(tipTotal, index, null)
    }

    override fun setTipCustomPercent(percentage: Long) {
        // Uses the same whole-percent formula as selectOption, and passes a null option index so
        // that no preset stays selected.
        val updatedTotal = (_foodAndDrinkTotalInCents * percentage) / 10_000.0
        updateViewData(updatedTotal, null, percentage)
    }

    override fun setTipCustomAmount(amount: Double) {
        // Works the whole percent back from the amount, e.g. 3.0 on 2000 cents gives 15. With a
        // zero total there is no percent, and null is passed.
        val percentage: Long? = _foodAndDrinkTotalInCents.takeIf { it != 0L }?.let { total ->
            ((amount * 10_000.0) / total).roundToLong()
        }
        updateViewData(amount, null, percentage)
    }

    override fun resetTipSelection() {
        _defaultOptionIndex?.let { selectOption(it) }
    }

    override fun submit() {
        // Loading is posted first. No scheduler is set below, so addTip runs on whatever thread
        // its stream uses.
        submittedResult.postValue(LiveDataEvent(ResultStateLoading))

        compositeDisposable += addTipService.addTip(_tipTotalInCents)
            .subscribe({
                submittedResult.postValue(LiveDataEvent(ResultStateSuccess))
            }, {
                Timber.e(it)
                val errorState = ResultStateError(it)
                submittedResult.postValue(LiveDataEvent(errorState))
            })
    }

    override fun removeTip() {
        // Only the order state is reset here, while viewData and _tipTotalInCents keep the last
        // tip.
        orderState.tipInCents = 0L
    }

    private fun getTipOptionsDisplay(tipValues: List<TipValue>): Pair<List<String>, Int> {
        val tipOptionsDisplay = tipValues.map {
            val value = it.value
            // A zero percent shows the no-tip label instead of "0%".
            if (value == 0) {
                stringResources.getString(R.string.add_tip_no_tip_button_label)
            } else {
                "$value%"
            }
        }

        // Gives -1 when no option is flagged as default.
        val defaultOptionIndex: Int = tipValues.indexOfFirst { it.isDefault }

        return Pair(tipOptionsDisplay, defaultOptionIndex)
    }

    private fun updateViewData(tipInCents: Double, selectedTipOptionIndex: Int?, customPercentage: Long?) {
        // The argument is a currency amount despite its name, so times 100 and rounded gives
        // cents, e.g. 2.456 becomes 246.
        _tipTotalInCents = (tipInCents * 100).roundToLong()
        orderState.tipInCents = _tipTotalInCents

        // The copy keeps the labels, food total and symbol set in init and replaces only the
        // tip-related fields.
        _viewData = _viewData.copy(
            selectedTipOptionIndex = selectedTipOptionIndex,
            tipCustomPercent = customPercentage.orZero().toString(),
            tipTotal = formatCurrency(_tipTotalInCents),
            orderTotalWithTip = formatCurrency(_orderTotalInCents + _tipTotalInCents)
        )
        viewData.postValue(_viewData)
    }

    private fun formatCurrency(valueInCents: Long): String {
        return currencyFormatter.formatCurrencyForCinema(orderState.selectedSession?.cinema, valueInCents)
    }

    override fun onCleared() {
        // Disposes pending loads and submissions so their callbacks stop after the ViewModel is
        // cleared.
        compositeDisposable.clear()
        super.onCleared()
    }
}
