/*
 * Holds display values for one partial payment: configure stores the payment and derives a title,
 * with an "Unknown" fallback, and a formatted amount; remove publishes this instance on
 * removeEvent.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.total

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class TotalPartialPaymentViewModelImpl @Inject constructor(private val currencyDisplayFormatting: CurrencyDisplayFormatter,
                                                           private val orderState: OrderState) : TotalPartialPaymentViewModel {

    /**
     * Unset until configure runs, so reading these three properties earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var partialPayment: PartialPayment
    override lateinit var amount: String
    override lateinit var title: String

    /**
     * A PublishSubject delivers only to subscribers present when remove is called, so listeners
     * must subscribe first.
     */
    override val removeEvent: Subject<TotalPartialPaymentViewModelImpl> = PublishSubject.create()

    private fun buildTitle(): String {
        val title = partialPayment.title
        title ?: return "Unknown"

        return title
    }

    override fun configure(partialPayment: PartialPayment) {
        this.partialPayment = partialPayment
        // Must follow the assignment above, since buildTitle reads partialPayment.
        this.title = buildTitle()
        this.amount = currencyDisplayFormatting.formatCurrency(orderState.cinemaId, partialPayment.amountInCents)
    }

    override fun remove() {
        removeEvent.onNext(this)
    }

}
