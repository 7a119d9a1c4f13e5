/*
 * Supplies the shared base for payment choices: observable fields for title, detail, icon and
 * selection state that bindings read, a subject that reports whether entered details are valid,
 * and a subject that announces when an option is picked. Subclasses must supply availability for
 * an amount. They must also override proceed or proceedWithWeb for any payment route they support,
 * since the defaults here throw.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment
import nz.co.garlerex.android.movie.abc.models.Booking

abstract class PaymentOptionViewModel(title: String, identifier: String, override val type: PaymentOptionType) : IPaymentOptionViewModel {
    override val isWebPayment: Boolean
        get() = false

    override val supportsMultipleUse: Boolean
        get() = false

    override val supportsPartialPayment: Boolean = true

    override var title: String = title
    override var identifier: String = identifier

    override val paymentOptionDetail: ObservableField<String> = ObservableField()
    override val paymentOptionImageResId: ObservableField<Int> = ObservableField()
    /**
     * Starts false, so a listener sees no valid details until validatePaymentInfo runs; as a
     * BehaviorSubject it hands late subscribers the latest value at once.
     */
    override val paymentInfoIsValid = BehaviorSubject.createDefault(false)
    override val optionHasSelection = ObservableBoolean(true)
    override val optionIsSelected = ObservableBoolean(false)
    override val optionIsEnabled = ObservableBoolean(true)
    override val selectEvent: PublishSubject<IPaymentOptionViewModel> = PublishSubject.create()

    override fun validatePaymentInfo() = paymentInfoIsValid.onNext(true)

    /**
     * Emits this instance, so one listener shared by many options can tell which was picked.
     */
    override fun select() = selectEvent.onNext(this)

    override fun proceed(approvedPartialPaymentMethods: Collection<PartialPayment>, amountToPayInCents: Long): Single<PartialPayment> {
        throw IllegalStateException("Partial payment unsupported by this payment option")
    }

    override fun proceedWithWeb(approvedPartialPaymentMethods: Collection<PartialPayment>, amountToPayInCents: Long): Single<Booking> {
        throw IllegalStateException("Web payment unsupported by this payment option")
    }

    abstract override fun getUpdatedAvailability(amountInCents: Long): Boolean
}
