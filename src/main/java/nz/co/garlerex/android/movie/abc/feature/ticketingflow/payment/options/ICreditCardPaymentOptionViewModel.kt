/*
 * Adds to the common payment option contract the bindable state of a credit card entry form
 * (Stripe card, brand display, holder and ZIP, save-details choice), plus a post-payment hook and
 * a scan action.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import androidx.databinding.ObservableField
import com.stripe.android.model.Card

interface ICreditCardPaymentOptionViewModel : IPaymentOptionViewModel {
    val card: ObservableField<Card>
    val brand: ObservableField<String>
    val cardHolder: ObservableField<String>
    val zipCode: ObservableField<String>
    val brandIconResId: ObservableField<Int>
    val brandTintColor: ObservableField<Int>
    var saveDetails: Boolean
    val saveDetailsAllowed: Boolean
    val isZipRequired: Boolean

    fun postPaymentSucceed()
    fun scan()
}
