/*
 * Defines the contract every payment option shown on the payment screen fulfils. It covers
 * bindable enabled, selected and detail state, streams for selection and input validity, and
 * identity fields. There are two payment paths: proceed emits a partial payment toward the order,
 * while proceedWithWeb emits a Booking.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment
import nz.co.garlerex.android.movie.abc.models.Booking
import io.reactivex.Observable
import io.reactivex.Single

interface IPaymentOptionViewModel {
    val optionIsEnabled: ObservableBoolean
    val optionIsSelected: ObservableBoolean
    val optionHasSelection: ObservableBoolean

    val paymentOptionImageResId: ObservableField<Int>
    val paymentOptionDetail: ObservableField<String>

    val supportsMultipleUse: Boolean
    val supportsPartialPayment: Boolean

    val selectEvent: Observable<IPaymentOptionViewModel>
    val paymentInfoIsValid: Observable<Boolean>

    val identifier: String
    var title: String
    val type: PaymentOptionType

    fun select ()
    /**
     * Callers pass the payments already approved and the amount still owed; the implementations
     * here cap their emitted amount at amountToPayInCents.
     */
    fun proceed (approvedPartialPaymentMethods: Collection<PartialPayment>, amountToPayInCents: Long): Single<PartialPayment>
    fun proceedWithWeb (approvedPartialPaymentMethods: Collection<PartialPayment>, amountToPayInCents: Long): Single<Booking>
    fun validatePaymentInfo ()
    val isWebPayment: Boolean
    fun getUpdatedAvailability(totalAmountInCents : Long): Boolean
}
