/*
 * Builds the display text for an order total panel from the shared order state: a totals label,
 * the price including fee, a booking fee message, points, savings and a description. Each update
 * call reads the current order state and rewrites the observable fields. The constructor calls
 * update once, with both flags off, so the fields start in a known state.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.FeeService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.observables.ObservableField

class OrderTotalViewModelImpl @Inject constructor(
    private val stringResources: StringResources,
    private val numberFormatHelper: NumberFormatHelper,
    private val currencyDisplayFormatting: CurrencyDisplayFormatter,
    private val feeService: FeeService,
    private val orderState: OrderState
) : OrderTotalViewModel {
    override var totalPrice: ObservableField<CharSequence> = ObservableField("")
    override var bookingFee: ObservableField<CharSequence> = ObservableField("")
    override val totalPoints: ObservableField<CharSequence> = ObservableField("")
    override val savings: ObservableField<CharSequence> = ObservableField("")
    override val description: ObservableField<CharSequence> = ObservableField("")
    override val label: ObservableField<CharSequence> = ObservableField("")

    init {
        // With both flags false, label and totalPrice keep their initial empty value, and every
        // other field is set to "".
        update(false, false)
    }

    /**
     * When showTotals is false, label and totalPrice keep whatever an earlier call set, while
     * points and savings are cleared.
     */
    override fun update(showTotals: Boolean, showBookingFee: Boolean) {
        if (showTotals) {
            label.set(stringResources.getString(R.string.menu_basket_total_description))
            totalPrice.set(currencyDisplayFormatting.formatCurrency(orderState.cinemaId, orderState.orderTotalInCentsIncludingFee))
        }

        // The fee message needs both a positive amount and the flag, so a fee of 0 cents clears
        // the field even when showBookingFee is true.
        if (orderState.bookingFeeOrOverrideInCents > 0L && showBookingFee) {
            bookingFee.set(feeService.getFeeMessage(orderState.cinemaId, orderState.bookingFeeOrOverrideInCents))
        } else {
            bookingFee.set("")
        }

        if (orderState.orderTotalPoints > 0 && showTotals) {
            totalPoints.set(stringResources.getString(R.string.ticket_points_format,
                    numberFormatHelper.formatPointsValue(orderState.orderTotalPoints)))
        } else {
            totalPoints.set("")
        }

        if (orderState.orderSavingInCents > 0 && showTotals) {
            // The text is the savings label, a space, then the saving formatted for the order's
            // cinema.
            savings.set(stringResources.getString(R.string.ticket_selection_total_savings)
                    + " "
                    + currencyDisplayFormatting.formatCurrency(orderState.cinemaId, orderState.orderSavingInCents))
        } else {
            savings.set("")
        }

        val sb = SpannableStringBuilder()

        // The description copies the booking fee text set above, so an empty fee gives an empty
        // description.
        if (!TextUtils.isEmpty(bookingFee.get())) {
            sb.append(bookingFee.get())
            description.set(sb)
        } else {
            description.set("")
        }
    }
}
