package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import androidx.databinding.ObservableField
import unnamed.CreditCard

/**
 * Card entry state for the credit card option, bound to the form through observable fields.
 */
interface ICreditCardPaymentOptionViewModel : IPaymentOptionViewModel {
    val card: ObservableField<CreditCard>
    val brand: ObservableField<String>
    val cardHolder: ObservableField<String>
    val zipCode: ObservableField<String>
    val brandIconResId: ObservableField<Int>
    val brandTintColor: ObservableField<Int>
    val saveDetails: Boolean
    val saveDetailsAllowed: Boolean
    val isZipRequired: Boolean

    fun postPaymentSucceed()
    fun scan()

    /**
     * Setter kept apart from the read-only property so the option can apply its own rules.
     */
    fun setSaveDetails(saveDetails: Boolean)
}
