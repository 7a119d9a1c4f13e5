/*
 * Exposes the credit-disabled message from payment settings as observable text. The message is
 * read once at construction, so later changes to the settings do not reach this view model.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.observables.ObservableField

class DisabledPaymentMethodViewModel @Inject constructor(private val paymentSettings: PaymentSettings) :
    IDisabledPaymentMethodViewModel {
    override val text = ObservableField<String>()

    init {
        text.set(paymentSettings.creditDisabledMessage)
    }
}
