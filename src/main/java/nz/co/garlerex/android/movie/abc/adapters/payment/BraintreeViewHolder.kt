/*
 * Wraps a Braintree payment row as a PaymentBindingViewHolder, narrowing binding to
 * ListItemPaymentBraintreeBinding. The factory inflates whichever layout it is given, so that
 * layout must generate this binding type.
 */
package nz.co.garlerex.android.movie.abc.adapters.payment

import android.view.ViewGroup

import nz.co.garlerex.android.movie.abc.databinding.ListItemPaymentBraintreeBinding

class BraintreeViewHolder private constructor(override val binding: ListItemPaymentBraintreeBinding) : PaymentBindingViewHolder(binding) {
    companion object {
        fun create(parent: ViewGroup, layoutId: Int): BraintreeViewHolder {
            val binding = PaymentBindingViewHolder.inflateBinding<ListItemPaymentBraintreeBinding>(parent, layoutId)
            return BraintreeViewHolder(binding)
        }
    }
}
