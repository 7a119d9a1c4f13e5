/*
 * Interface for one partial payment row's display values, configured from a PartialPayment and
 * reporting removal through removeEvent.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.total

import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment

import io.reactivex.Observable

interface TotalPartialPaymentViewModel {
    val title: String
    val partialPayment: PartialPayment
    val amount: String
    val removeEvent: Observable<TotalPartialPaymentViewModelImpl>
    fun configure(partialPayment: PartialPayment)
    fun remove()
}
