/*
 * Holds one loyalty gift card payment row. create inflates the data-binding layout unattached, and
 * bind gives it an ILoyaltyGiftCardPaymentOptionViewModel, whose values the layout expressions
 * then display.
 */
package nz.co.garlerex.android.movie.abc.adapters.payment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.ListItemPaymentLoyaltyGiftCardBinding
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ILoyaltyGiftCardPaymentOptionViewModel

class LoyaltyGiftCardViewHolder private constructor(val binding: ListItemPaymentLoyaltyGiftCardBinding)
    : RecyclerView.ViewHolder(binding.root) {

    fun bind(vm: ILoyaltyGiftCardPaymentOptionViewModel) {
        binding.viewModel = vm
        // The bindings apply at once instead of on the next frame, so a reused holder never
        // flashes the previous option's data.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): LoyaltyGiftCardViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ListItemPaymentLoyaltyGiftCardBinding.inflate(layoutInflater, parent, false)
            return LoyaltyGiftCardViewHolder(binding)
        }
    }
}
