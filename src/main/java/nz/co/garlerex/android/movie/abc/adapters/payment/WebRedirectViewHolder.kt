/*
 * Holds the web-redirect payment row. create inflates the fixed web-redirect layout through
 * PaymentBindingViewHolder and casts it to that layout's binding type, and the adapter fills it by
 * assigning binding.viewModel.
 */
package nz.co.garlerex.android.movie.abc.adapters.payment

import android.view.ViewGroup

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ListItemPaymentWebRedirectBinding

class WebRedirectViewHolder private constructor(
    override val binding: ListItemPaymentWebRedirectBinding
) : PaymentBindingViewHolder(binding) {

    companion object {
        fun create(parent: ViewGroup): WebRedirectViewHolder =
            WebRedirectViewHolder(PaymentBindingViewHolder.inflateBinding(parent, R.layout.list_item_payment_web_redirect) as ListItemPaymentWebRedirectBinding)
    }
}
