/*
 * RxJava consumer that takes each TotalPartialPaymentViewModelImpl it receives and removes that
 * row's own partialPayment from the payment options view model, passing it to removePartialPayment
 * so the view model's own removal steps apply.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import io.reactivex.functions.Consumer
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.total.TotalPartialPaymentViewModelImpl
import kotlin.jvm.internal.Ref

class UpdatePartialPaymentsRemover(val partialPayment: PartialPayment,
                                   val viewModel: PaymentOptionsListViewModelImpl,
                                   val remaining: Ref.ObjectRef<MutableList<PartialPayment>>) : Consumer<TotalPartialPaymentViewModelImpl> {

    override fun accept(totalPayment: TotalPartialPaymentViewModelImpl) {
        viewModel.removePartialPayment(totalPayment.partialPayment)
    }
}
