/*
 * Describes the gift card option's bindable state. The number and pin are ObservableFields for
 * two-way form binding, and pinRequired is a var the owner sets to say whether the pin applies.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import androidx.databinding.ObservableField

/**
 * The option that pays from a gift card's balance: the card's number, and its pin when the
 * settings ask for it.
 */
interface IGiftCardPaymentOptionViewModel : IPaymentOptionViewModel {
    var pinRequired: Boolean
    val cardNumber: ObservableField<String>
    val pin: ObservableField<String>

    /** Empties the number and pin. */
    fun clear()

    /** Fills the number from the barcode scanner. */
    fun scan()
}
