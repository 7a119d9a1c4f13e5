/*
 * Describes a saved wallet card as a payment option, which configure binds to one WalletCard. The
 * card wallet page lists these same view models as its items.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.models.WalletCard

/**
 * The option that pays with a card of the member's card wallet.
 */
interface ISavedCardPaymentOptionViewModel : IPaymentOptionViewModel {
    /** The tint of the brand icon; 0 keeps the icon's own colours. */
    val brandTintColor: ObservableField<Int>

    fun configure(walletCard: WalletCard)
}
