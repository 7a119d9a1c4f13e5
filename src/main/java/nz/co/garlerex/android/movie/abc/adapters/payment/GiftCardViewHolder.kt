/*
 * Holds one gift card payment row. create inflates the layout without attaching it to the parent,
 * since RecyclerView adds rows itself, and bind sets an IGiftCardPaymentOptionViewModel on the
 * binding.
 */
package nz.co.garlerex.android.movie.abc.adapters.payment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.ListItemPaymentGiftCardBinding
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IGiftCardPaymentOptionViewModel

class GiftCardViewHolder private constructor(val binding: ListItemPaymentGiftCardBinding)
    : RecyclerView.ViewHolder(binding.root) {

    fun bind(vm: IGiftCardPaymentOptionViewModel) {
        binding.viewModel = vm
        // The pending bindings are flushed right away, so the old model's values do not show on a
        // recycled row.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): GiftCardViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ListItemPaymentGiftCardBinding.inflate(layoutInflater, parent, false)
            return GiftCardViewHolder(binding)
        }
    }
}
